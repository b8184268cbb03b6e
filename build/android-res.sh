#!/usr/bin/env bash
# Unpacks the project's AAR dependencies and runs Debian's aapt, standing in for
# the Android Gradle plugin's resource pipeline. Run by Maven (exec-maven-plugin,
# phase generate-sources) after maven-dependency-plugin:build-classpath has written
# the lists of AAR files (in dependency order) to target/aar/*.txt.
#
# Usage: build/android-res.sh <project basedir> <project build dir>
# Produces:
#   <build>/classes/            classes.jar (+ libs/*.jar) of every runtime AAR, unpacked
#   <build>/test-classes/       classes.jar of test-only AARs (androidx.test:monitor, ...)
#   <build>/generated-sources/r R.java for the app package and every AAR's package
#   <build>/android/resources.ap_  compiled resources (binary) for Robolectric
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
OUT=${2:-$BASE/target}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs Debian's aapt and $FRAMEWORK_RES:" >&2
  echo "  apt-get update && apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PACKAGE=$(grep -o 'package="[^"]*"' "$MANIFEST" | head -1 | cut -d'"' -f2)

# maven-dependency-plugin:build-classpath writes one ':'-separated line
list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }

# Unpack one AAR (only when the AAR is newer than the last unpack) into $2.
unpack_aar() {
  local aar=$1 dir=$2
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    touch "$dir/.unpacked"
  fi
}

# Put an unpacked AAR's classes.jar and libs/*.jar contents into a classes dir.
unpack_classes() {
  local dir=$1 dest=$2 jar
  mkdir -p "$dest"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$dest"
  done
  return 0
}

RES_ARGS=(-S "$BASE/src/main/res")
PACKAGES=()
i=0
mapfile -t RUNTIME_AARS < <(list "$OUT/aar/runtime-aars.txt")
for aar in "${RUNTIME_AARS[@]}"; do
  i=$((i + 1))
  # numbered dirs: two AARs may share a file name (android.arch.core:runtime and
  # android.arch.lifecycle:runtime are both runtime-1.1.1.aar)
  dir=$OUT/aar/$(printf '%02d' $i)-$(basename "$aar" .aar)
  unpack_aar "$aar" "$dir"
  unpack_classes "$dir" "$OUT/classes"
  # aapt: the first -S that defines a resource wins, so the app comes first, then
  # the AARs in Maven's dependency order (a library before the ones it depends on).
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  # an R class is needed only for AARs that declare resources (non-empty R.txt)
  [ -s "$dir/R.txt" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && [[ ! " ${PACKAGES[*]-} " == *" $pkg "* ]]; then
    PACKAGES+=("$pkg")
  fi
done

# Test-only AARs (Robolectric brings androidx.test:monitor as an AAR): classes only.
mapfile -t TEST_AARS < <(list "$OUT/aar/test-aars.txt")
for aar in "${TEST_AARS[@]}"; do
  case " ${RUNTIME_AARS[*]-} " in *" $aar "*) continue ;; esac
  dir=$OUT/aar/test-$(basename "$aar" .aar)
  unpack_aar "$aar" "$dir"
  unpack_classes "$dir" "$OUT/test-classes"
done

ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")

EXTRA=()
if [ ${#PACKAGES[@]} -gt 0 ]; then
  EXTRA=(--extra-packages "$(IFS=:; echo "${PACKAGES[*]}")")
fi

mkdir -p "$OUT/generated-sources/r" "$OUT/android"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -J "$OUT/generated-sources/r" \
  "${EXTRA[@]}" \
  -F "$OUT/android/resources.ap_"

echo "android-res.sh: $((${#RES_ARGS[@]} / 2)) res dirs, R for $APP_PACKAGE + ${#PACKAGES[@]} library packages"
