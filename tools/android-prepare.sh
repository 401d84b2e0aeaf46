#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin:copy-dependencies has copied every
# AAR to target/aar/<scope>/<groupId>.<artifactId>-<version>.aar. It
#  1. unpacks each AAR next to itself (target/aar/<scope>/<name>/) and unzips its classes.jar
#     and libs/*.jar into target/classes (compile/provided/runtime scope) or
#     target/test-classes (test scope), so that javac and surefire see the classes;
#  2. runs Debian's aapt (v1) once over the app's and every AAR's res/, writing R.java for the
#     app package and for every AAR package that has resources (non-final ids are not needed:
#     all R classes come from the same aapt run) and target/resources.ap_ (resources.arsc,
#     compiled res/, binary AndroidManifest.xml) for Robolectric's binary resource mode;
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Usage: tools/android-prepare.sh <basedir> <build-dir> <app-package> [extra:packages]
set -euo pipefail
BASEDIR=$1
TARGET=$2
APP_PACKAGE=$3
EXTRA_OWN=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
GEN=$TARGET/generated-sources/aapt
APK=$TARGET/resources.ap_
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
CONFIG_DIR=$TEST_CLASSES/com/android/tools

for tool in "$AAPT" unzip; do
  command -v "$tool" >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# unzip quietly: "caution: excluded filename not matched" is not an error
extract() { local out; out=$(unzip -q -o "$@" 2>&1) || { echo "$out" >&2; return 1; }; }

# 1. unpack AARs
res_args=()
asset_args=()
pkgs=()
mkdir -p "$CLASSES" "$TEST_CLASSES"
shopt -s nullglob
for scope_dir in "$TARGET"/aar/*/; do
  scope=$(basename "$scope_dir")
  dest=$CLASSES; [ "$scope" = test ] && dest=$TEST_CLASSES
  for aar in "$scope_dir"*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d"
    extract "$aar" -d "$d" -x 'jni/*'
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && extract "$jar" -d "$dest" -x 'META-INF/*'
    done
    if [ "$scope" != test ] && [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
      res_args+=(-S "$d/res")
      pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
    if [ "$scope" != test ] && [ -d "$d/assets" ] && [ -n "$(find "$d/assets" -type f -print -quit)" ]; then
      asset_args+=(-A "$d/assets")
    fi
  done
done

# 2. aapt: the app's res/ first (first -S wins), then the libraries' as overlays (in the
#    alphabetical order of target/aar/, not Gradle's dependency order: only matters when two
#    libraries define the same resource and the app does not)
args=(-S "$BASEDIR/src/main/res")
[ -d "$BASEDIR/stubs/res" ] && args+=(-S "$BASEDIR/stubs/res")
args+=("${res_args[@]}")
[ -d "$BASEDIR/src/main/assets" ] && args+=(-A "$BASEDIR/src/main/assets")
args+=("${asset_args[@]}")   # this aapt takes several -A
[ -n "$EXTRA_OWN" ] && pkgs+=(${EXTRA_OWN//:/ })
extra=$( ((${#pkgs[@]})) && printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$APP_PACKAGE" | paste -sd: - || true)
rm -rf "$GEN" && mkdir -p "$GEN" "$CONFIG_DIR"
cmd=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors
     -M "$MANIFEST" -I "$FRAMEWORK_RES" "${args[@]}"
     -J "$GEN" ${extra:+--extra-packages "$extra"} -F "$APK")
[ -n "${ANDROID_PREPARE_VERBOSE:-}" ] && echo "${cmd[*]}"
# PNG crunching of some AAR images prints harmless "libpng warning: iCCP: known incorrect sRGB profile"
"${cmd[@]}" 2> >(grep -v 'libpng warning: iCCP' >&2)

# 3. Robolectric's build-system API (read by org.robolectric.internal.DefaultManifestFactory)
cat > "$CONFIG_DIR/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PACKAGE
PROPS
