#!/usr/bin/env bash
# Starts the app: MainTabHost in Robolectric (src/test/.../AppScreen.java) with the stand-in
# server (stubs/server.py); prints its screen and takes taps on standard input.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null
python3 stubs/server.py &
trap 'kill $!' EXIT
java -Djdk.net.hosts.file=stubs/hosts -Drobolectric.usePreinstrumentedJars=false \
	-cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.dalvilia.friend.AppScreen
