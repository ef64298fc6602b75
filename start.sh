#!/usr/bin/env bash
# Builds Dradeza and the stand-in Paper server, puts the plug-in jar into run/plugins and starts the
# server's console in run/. Arguments go to the console, e.g. ./start.sh --with PlaceholderAPI,WorldGuard
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests package 2>&1 | sed "s/\x1b\[[0-9;]*m//g"
mkdir -p run/plugins
rm -f run/plugins/Dradeza-*.jar
cp plugin/target/Dradeza-*.jar run/plugins/
cd run
exec java -jar ../stubs/target/dradeza-stubs-1.0.0-server.jar "$@"
