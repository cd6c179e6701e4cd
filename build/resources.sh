#!/usr/bin/env bash
# Called by the pom in generate-sources: puts each unpacked AAR's classes.jar on the class path
# (unzipped into target/classes) and links src/main/res with the AARs' res/ through Debian's aapt,
# writing R for com.pelviria, core.pelviria and every library package, and target/resources.apk;
# first it makes the compile-only copy of android-all (build/StripHidden.java).
set -euo pipefail
target=$1
repo=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r"
if [ ! -f "$target/android-all-compile.jar" ]; then
  java -cp "$repo/org/ow2/asm/asm/9.11.1/asm-9.11.1.jar" "$base/build/StripHidden.java" \
    "$repo/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar" "$target/android-all-compile.jar"
fi
res=(-S "$base/src/main/res")
pkgs=core.pelviria
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  if [ ! -f "$aar/.unpacked" ]; then
    unzip -qqo "$file" classes.jar 'res/*' AndroidManifest.xml -d "$aar" 2>/dev/null || [ $? -eq 11 ]
    [ -f "$aar/classes.jar" ] && unzip -qqo "$aar/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    touch "$aar/.unpacked"
  fi
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=":$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.apk" \
  --extra-packages "$pkgs"
