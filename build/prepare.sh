#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes go to target/classes),
# then runs Debian's aapt over the app's and the AARs' resources: R classes for the app and
# each library package, and target/resources.ap_ that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/aar $T/aarclasses $T/classes $T/generated-sources/r
res_args=()
pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/aarclasses
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/aarclasses; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# javac finds the library classes in target/classes, Robolectric on the test class path
cp -r $T/aarclasses/. $T/classes/
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
tmp=$(mktemp -d $T/r.XXXXXX)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$tmp" -F "$tmp/resources.ap_" --extra-packages "$extra"
# moved into place only when aapt succeeded, so that concurrent builds see whole files
mv "$tmp/resources.ap_" $T/resources.ap_
rm -rf $T/generated-sources/r.old; mv $T/generated-sources/r $T/generated-sources/r.old 2>/dev/null || true
mv "$tmp" $T/generated-sources/r; rm -rf $T/generated-sources/r.old
