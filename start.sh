#!/usr/bin/env bash
# The start: the web API stand-in on the port of the app's base-URL setting, then the launcher in
# its host, Robolectric, through LaunchDriver (it prints the screen and saves target/launch.png).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile
port=$(sed -n 's#.*baseUrl = "http://localhost:\([0-9]*\)/".*#\1#p' src/main/java/com/QuabeLia/JetMusic/UtilityClass/AppConstants.java)
java -cp target/classes apistub.ApiServer "$port" &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -B surefire:test -Dtest=LaunchDriver -Dsurefire.redirect=false
