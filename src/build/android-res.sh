#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml).
#  1. Unpacks every AAR listed by maven-dependency-plugin:build-classpath
#     (target/aar.list = main aars, target/test-aar.list = test-only aars) and puts each
#     AAR's classes.jar (+ libs/*.jar) contents into target/classes resp. target/test-classes.
#  2. Compiles src/main/res + the main AARs' res/ with Debian's aapt against framework-res.apk:
#     R.java for the app package and for every library package that has resources
#     (--extra-packages), and the binary resource apk target/app-resources.apk for Robolectric.
# Usage: android-res.sh <basedir> <target> <framework-res.apk> [<java.home>]
set -euo pipefail
BASEDIR=$1
TARGET=$2
FRAMEWORK=$3
JDK=${4:-${JAVA_HOME:-}}
AAPT=${AAPT:-aapt}
JAR=jar
if [ -n "$JDK" ] && [ -x "$JDK/bin/jar" ]; then JAR=$JDK/bin/jar; fi

if ! command -v "$AAPT" >/dev/null 2>&1; then
  echo "ERROR: '$AAPT' not found on PATH. Install it: apt-get install -y aapt android-framework-res" >&2
  exit 1
fi
if [ ! -f "$FRAMEWORK" ]; then
  echo "ERROR: $FRAMEWORK not found. Install it: apt-get install -y android-framework-res" >&2
  exit 1
fi

# unpack <list-file> <unpack-dir> <classes-dir>
unpack_aars() {
  local list=$1 out=$2 classes=$3 aar name dir j
  # dependency set changed (or first build): start from scratch so no stale library classes/res stay
  if ! cmp -s "$list" "$out/.list"; then
    rm -rf "$out" "$classes"
  fi
  mkdir -p "$out" "$classes"
  local i=0
  for aar in $(tr ':' ' ' < "$list"); do
    i=$((i + 1))
    name=$(printf '%02d-%s' "$i" "$(basename "$aar" .aar)")
    dir=$out/$name
    if [ ! -f "$dir/.unpacked" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      (cd "$dir" && "$JAR" xf "$aar")
      for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$classes" && "$JAR" xf "$j")
      done
      rm -f "$classes/META-INF/MANIFEST.MF"
      touch "$dir/.unpacked"
    fi
  done
  cp "$list" "$out/.list"
}
shopt -s nullglob
unpack_aars "$TARGET/aar.list" "$TARGET/aar" "$TARGET/classes"
unpack_aars "$TARGET/test-aar.list" "$TARGET/test-aar" "$TARGET/test-classes"

res_args=(-S "$BASEDIR/src/main/res")   # app res first = highest priority
pkgs=()
for dir in "$TARGET"/aar/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # library code references <library package>.R only if the library has resources (non-empty R.txt)
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
  fi
done
assets=()
if [ -d "$BASEDIR/src/main/assets" ]; then assets=(-A "$BASEDIR/src/main/assets"); fi
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then
  extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)")
fi

mkdir -p "$TARGET/generated-sources/r"
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  "${assets[@]}" \
  "${extra[@]}" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/app-resources.apk"
