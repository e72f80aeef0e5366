#!/bin/bash
# Builds the stand-in for the scale vendor's native library (libJalbetecScale.so) into folder $1.
set -e
OUT=${1:?output folder}
JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$OUT"
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$OUT/libJalbetecScale.so" "$(dirname "$0")/scale_jni.c" -lm
