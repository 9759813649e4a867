#!/usr/bin/env bash
# Maven's generate-sources step: puts the AARs' classes on the class path, merges their
# resources with the app's through Debian's aapt (which writes every package's R), and tells
# Robolectric where the resource package and the manifest are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/generated-sources/r

unpack() { # aar, classes folder
  local name dir
  name=$(basename "$1" .aar); dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    # AAPT1 refuses three forms found in these AARs' values
    if [ -d "$dir/res" ]; then find "$dir/res" -path '*/values*' -name '*.xml' | xargs -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[A-Za-z]+") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
      -e 's#android:lStar#android_lStar#g'; fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  true
}

# the local attr that stands for android:lStar (API 31), which framework-res (API 29) lacks
mkdir -p $T/aar-fix/res/values
echo '<resources><attr name="android_lStar" format="float"/></resources>' > $T/aar-fix/res/values/attrs.xml
RES_ARGS=(-S $T/aar-fix/res); PKGS=com.common.resclean
for aar in $T/aars/*.aar; do
  unpack "$aar" $T/classes
  dir=$T/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
for aar in $T/aars-test/*.aar; do
  [ -f "$T/aars/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$PKGS" \
  -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.tf.speedwifi
EOF
