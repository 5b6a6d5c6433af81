#!/usr/bin/env bash
# The app's start in its host: Robolectric runs com.lorrenix.app.StartApp on the test class path.
cd "$(dirname "$0")/.."
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test >/dev/null
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" \
  com.lorrenix.app.StartApp "$@"
