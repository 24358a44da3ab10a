#!/usr/bin/env bash
# Starts the sync-server stand-in (stubs/SyncServer.java, answering from stubs/datos) and
# Mobile WorldCup 2006 in MicroEmulator's phone window, the program's connections pointed at
# the stand-in through the JVM's proxy settings.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
coproc SERVER { exec java stubs/SyncServer.java 0 stubs/datos; }
trap 'kill $SERVER_PID' EXIT
read -r PORT <&"${SERVER[0]}"
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -cp "target/classes:$(cat target/classpath.txt)" \
    org.microemu.app.Main co.com.peldato.futbolmovil.FM2006
