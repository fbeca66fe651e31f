#!/usr/bin/env bash
# Copies src/main/java to target/src-included, less the files that build-tools/left-out.txt names
# (files not yet in the build, each with its reason), plus the library stand-ins in stubs/;
# kotlinc and javac compile the copy.
#   $1 = project basedir, $2 = build dir (target)
set -euo pipefail
BASE=$1; OUT=$2; DST=$OUT/src-included
rm -rf "$DST"; mkdir -p "$DST"
cp -r "$BASE/src/main/java/." "$DST/"
# stand-ins for libraries that are not served (stubs/<name>/<package path>/...); stubs/server is the test server
for d in "$BASE"/stubs/*/; do
  if [ "$(basename "$d")" != server ]; then cp -r "$d." "$DST/"; fi
done
sed -e 's/[[:space:]]*#.*//' -e '/^[[:space:]]*$/d' "$BASE/build-tools/left-out.txt" | while read -r f; do
  rm -f "$DST/$f"
done
echo "sources: $(find "$DST" -name '*.kt' -o -name '*.java' | wc -l) files in the build"
