package com.dradeza.libs.cronutils.utils;

public @interface VisibleForTesting {
}
