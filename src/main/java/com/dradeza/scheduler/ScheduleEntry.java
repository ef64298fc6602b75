/*
 * Pairs a schedule's cron text with its parsed Cron and the KoTH name it starts, in final fields;
 * KothScheduler builds these only from expressions that parsed and validated.
 */
package com.dradeza.scheduler;

import com.cronutils.model.Cron;

public class ScheduleEntry {
    private final String cronExpression;
    private final Cron cron;
    private final String kothName;

    public ScheduleEntry(String cronExpression, Cron cron, String kothName) {
        this.cronExpression = cronExpression;
        this.cron = cron;
        this.kothName = kothName;
    }

    public String getCronExpression() {
        return cronExpression;
    }

    public Cron getCron() {
        return cron;
    }

    public String getKothName() {
        return kothName;
    }
}
