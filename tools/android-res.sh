#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied (target/aar-files/*.aar) into what javac and
# Robolectric use: their classes into target/classes, their res linked by Debian's aapt2 together with
# src/main/res into target/resources.ap_, R.java for the app's R package, com.draletro.ui and every library package,
# and com/android/tools/test_config.properties, which points Robolectric at the .ap_.
# usage: android-res.sh BASEDIR BUILD_DIR R_PACKAGE
set -euo pipefail
BASE=${1:?basedir}; TARGET=${2:?build dir}; RPKG=${3:?R package}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAR="$TARGET/aar"; GEN="$TARGET/generated-sources/r"; APK="$TARGET/resources.ap_"; FLAT="$TARGET/aapt2-flat"
MANIFEST="$BASE/src/main/AndroidManifest.xml"; APPRES="$BASE/src/main/res"
command -v aapt2 >/dev/null && [ -f "$FRAMEWORK" ] || { echo "need: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
rm -rf "$AAR" "$GEN" "$FLAT"; mkdir -p "$AAR" "$GEN" "$FLAT" "$TARGET/classes"
args=(); pkgs=(com.draletro.ui); i=0
for f in "$TARGET"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$AAR/$(basename "$f" .aar)"; unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d "$TARGET/classes" -x 'META-INF/*' 2>&1 | grep -v 'excluded filename not matched' || true; } >&2; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    i=$((i+1)); aapt2 compile --dir "$d/res" -o "$FLAT/lib$i.zip"; args+=(-R "$FLAT/lib$i.zip")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 compile --dir "$APPRES" -o "$FLAT/app.zip"; args+=(-R "$FLAT/app.zip")   # the last -R (the app) wins
[ -d "$BASE/src/main/assets" ] && args+=(-A "$BASE/src/main/assets")
aapt2 link -o "$APK" -I "$FRAMEWORK" --manifest "$MANIFEST" --auto-add-overlay --no-version-vectors \
  --java "$GEN" --custom-package "$RPKG" ${extra:+--extra-packages "$extra"} "${args[@]}"
mkdir -p "$TARGET/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$MANIFEST" "$APK" \
  > "$TARGET/test-classes/com/android/tools/test_config.properties"
