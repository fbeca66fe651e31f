#!/usr/bin/env bash
# Android resource + AAR step for a Maven/Robolectric build (no Android SDK, no Gradle).
#   $1 = project basedir, $2 = build dir (target), $3 = app package,
#   $4 = other R packages that the code imports (colon-separated; they get the same R)
# Inputs : target/aar-files/*.aar  (copied by maven-dependency-plugin copy-dependencies)
# Outputs: target/classes/            <- classes.jar (+ libs/*.jar) of every AAR
#          target/generated-sources/r <- R.java for the app and every library package with resources
#          target/android/resources.apk, target/test-classes/com/android/tools/test_config.properties
set -euo pipefail
BASE=$1; OUT=$2; APP_PKG=$3; APP_EXTRA=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAR=$OUT/aar; AND=$OUT/android; GEN=$OUT/generated-sources/r
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

stamp=$AND/.stamp
# unpack new/changed AARs to target/aar/<artifactId>-<version>/
mkdir -p "$AAR"
for f in "$OUT"/aar-files/*.aar; do
  d="$AAR/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$f" -d "$d"; fi
done
inputs=$(cd "$BASE" && find src/main/res src/main/AndroidManifest.xml pom.xml build-tools -type f -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$inputs" ] && [ -z "$(find "$AAR" -maxdepth 1 -newer "$stamp" | head -1)" ] && [ -d "$OUT/classes/androidx" ]; then
  echo "android-resources: up to date"; exit 0
fi
rm -rf "$AND" "$GEN"; mkdir -p "$AND/res-filtered" "$GEN" "$OUT/classes" "$OUT/test-classes/com/android/tools"

# 1. AAR classes onto the class path that kotlinc, javac and surefire all see
for d in "$AAR"/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$OUT/classes" || [ $? -eq 1 ]; fi  # 1: warning (an empty jar)
  done
done
rm -rf "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/classes/module-info.class" "$OUT/classes/META-INF/versions"

# 2. library res dirs (copied, then filtered for aapt 10 = API 29 framework) and their packages
res_args=(-S "$BASE/src/main/res")
pkgs=()
for d in "$AAR"/*/; do
  name=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$AND/res-filtered/$name"
    res_args+=(-S "$AND/res-filtered/$name")
  fi
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
done
# filters: aapt2-only syntax and attributes the API 29 framework does not know
"$AAPT" dump resources "$FRAMEWORK" | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$AND/framework-attrs.txt"
java "$BASE/build-tools/FilterRes.java" "$AND/res-filtered" "$AND/framework-attrs.txt" "$AND/res-compat"
res_args+=(-S "$AND/res-compat")

if [ -n "$APP_EXTRA" ]; then IFS=: read -ra more <<<"$APP_EXTRA"; pkgs+=("${more[@]}"); fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
"$AAPT" package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res_args[@]}" -J "$GEN" --extra-packages "$extra" -F "$AND/resources.apk"

# R.styleable.S_android_X aliases for attributes renamed to compat_android_X by FilterRes
find "$GEN" -name R.java -print0 | xargs -0 sed -i -E 's/^( *public static int )([A-Za-z0-9_]+)_compat_android_([A-Za-z0-9_]+) *= *([0-9]+);/&\n\1\2_android_\3 = \4;/'

# 3. Robolectric "build system API" config (read by org.robolectric.internal.DefaultManifestFactory)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$AND/resources.apk
android_custom_package=$APP_PKG
PROPS
touch "$stamp"
echo "android-resources: R for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
