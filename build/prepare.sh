#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied into target/aar-files, puts their classes
# into target/classes, runs one aapt over the app's and the AARs' resources (R for every package that the code
# and the libraries import, and the resource table Robolectric loads), writes Robolectric's test_config and
# makes the kotlin-android-extensions plugin loadable by the plain compiler.
# Usage: build/prepare.sh <framework-res.apk> <extra R packages, colon-separated>
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=$1
PACKAGES=$2
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

RES_ARGS=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes -x 'META-INF/*'
      # kotlinc finds a library's top-level functions (bundleOf, viewModelScope) through its .kotlin_module
      [ -f "$jar" ] && { unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d $T/classes 2>/dev/null || true; }
    done
    if [ -d "$dir/res" ]; then
      # aapt1 reads neither <id name=""/> nor a format on android: attributes, nor a bare @id/ that is declared later
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ]; then
    RES_ARGS+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      PACKAGES="$PACKAGES:$pkg"
    fi
  fi
done

ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$PACKAGES" \
  -J $T/generated-sources/r --output-text-symbols $T -F $T/resources.ap_
# the project holds its own com.ralvero.flying.Manifest
rm -f $T/generated-sources/r/com/ralvero/flying/Manifest.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.myin.xsy
PROPS

if [ ! -f $T/plugins/kae-plain.jar ]; then
  java build/Unshade.java $T/plugins/kotlin-android-extensions.jar $T/plugins/kae-plain.jar

fi
