#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar-raw (classes onto the class path,
# resources into target/aar/NAME/res), then links the app's resources with Debian's aapt and writes R
# for the manifest package, every library package and every R package the code imports.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
pkgs=""
for aar in $T/aar-raw/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    out=$T/classes
    case $name in androidx.test.*) out=$T/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
    touch "$dir/.done"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
# classes of the support-library AARs that other libraries load (no resources)
for aar in $T/aar-classes-only/*.aar; do
  [ -f "$aar" ] || continue
  stamp=$T/aar/$(basename "$aar" .aar).classes-done
  if [ ! -f "$stamp" ] || [ "$aar" -nt "$stamp" ]; then
    unzip -p "$aar" classes.jar > $T/classes-only.jar
    unzip -q -o $T/classes-only.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    rm -f $T/classes-only.jar; touch "$stamp"
  fi
done
# R packages the code imports besides the manifest package
pkgs="$pkgs:$(tr '\n' ':' < build-tools/r-packages.txt)"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
resdirs=()
for d in $T/aar/*/res; do [ -d "$d" ] && resdirs+=(-S "$d"); done
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res ${assets[@]+"${assets[@]}"} "${resdirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "${pkgs#:}"
# Kotlin sources the pom's excludes list does not name, linked into target/kotlin-src for kotlin-maven-plugin
rm -rf $T/kotlin-src; mkdir -p $T/kotlin-src
excluded=$(sed -n 's|.*<exclude>\(.*\.kt\)</exclude>.*|\1|p' pom.xml)
( cd src/main/java && find . -name '*.kt' | sed 's|^\./||' ) | while read -r kt; do
  grep -qxF "$kt" <<< "$excluded" && continue
  mkdir -p "$T/kotlin-src/$(dirname "$kt")"
  ln -s "$PWD/src/main/java/$kt" "$T/kotlin-src/$kt"
done
