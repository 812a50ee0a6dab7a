#!/usr/bin/env bash
# Lays out app/target/src from build-folders.txt: each line a folder or file under src/main/java
# (with all below it) that is in the build. The Kotlin, kapt and Java compilers read app/target/src
# (hard links: the compilers do not follow symbolic links).
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD; LIST=${1:-$ROOT/build-folders.txt}; OUT=${2:-$ROOT/app/target}/src
rm -rf "$OUT"; mkdir -p "$OUT"
grep -vE '^\s*(#|$)' "$LIST" | while read -r p; do
  if [ "$p" = "." ]; then cp -rl "$ROOT/src/main/java/." "$OUT/"; continue; fi
  mkdir -p "$OUT/$(dirname "$p")"; cp -rl "$ROOT/src/main/java/$p" "$OUT/$p"
done
# compile-scope stand-ins for libraries that no registry serves or that can't run here
cp -rl "$ROOT/stubs/lib/." "$OUT/"
