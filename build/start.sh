#!/usr/bin/env bash
# The app's start in its host: Robolectric runs com.lorrenix.app.StartApp on the test class path.
# Build first: mvn -q -B test-compile   (BUILD_DIR=/tmp/x with -Dbuild.dir=/tmp/x for another folder)
cd "$(dirname "$0")/.."
B=${BUILD_DIR:-target}
mvn -q -B dependency:build-classpath -Dbuild.dir="$B" -Dmdep.outputFile="$B/test-cp.txt" -Dmdep.includeScope=test >/dev/null
# the icon service stand-in (stubs/localserver) answers with the certificate of stubs/icons-tls.p12
exec java -Drobolectric.usePreinstrumentedJars=false -XX:TieredStopAtLevel=1 \
  -Djavax.net.ssl.trustStore=stubs/icons-tls.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -cp "$B/test-classes:$B/classes:$(cat "$B/test-cp.txt")" \
  com.lorrenix.app.StartApp "$@"
