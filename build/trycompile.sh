#!/usr/bin/env bash
# Development aid: compiles every source (src/main/java, stubs, generated R) together, ignoring the
# pom's excludes, into a scratch folder; prints javac's errors. Run `mvn -q compile` once first.
# Usage: build/trycompile.sh [log]   (default log: target/trycompile.log)
cd "$(dirname "$0")/.."
log=${1:-target/trycompile.log}
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
out=$(mktemp -d)
find src/main/java stubs target/generated-sources/r -name '*.java' > "$out/files"
javac -nowarn -encoding UTF-8 --release 17 -Xmaxerrs 100000 -d "$out/classes" \
  -sourcepath "$out/none" -cp "$(cat target/cp.txt):target/aarclasses" @"$out/files" > "$log" 2>&1
rc=$?
rm -rf "$out"
grep -E '^[^ ].*\.java:[0-9]+: error' "$log" | cut -d: -f1 | sort | uniq -c | sort -rn > "$log.files"
echo "exit $rc; $(grep -c ': error' "$log") errors in $(wc -l < "$log.files") files (list: $log.files)"
