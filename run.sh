#!/usr/bin/env bash
# Starts Mobile WorldCup 2006 in MicroEmulator's phone window.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main co.com.peldato.futbolmovil.FM2006
