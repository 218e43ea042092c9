#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has
# written the AAR paths to target/aar/main.path (compile+runtime) and target/aar/test.path (test).
#  1. unzips each AAR to target/aar/{main,test}/<artifactId-version>/ and its classes.jar
#     (+ libs/*.jar) into target/classes or target/test-classes, where kotlinc, javac and surefire look;
#  2. compiles src/main/res plus every main AAR's res/ with Debian's aapt (v1) into
#     target/generated-sources/aapt/**/R.java (the app's R, and one R per AAR package) and
#     target/resources.ap_ (binary resources + manifest + assets: Robolectric's android_resource_apk).
set -euo pipefail
cd "$(dirname "$0")"

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OUT=${1:-target}
GEN=$OUT/generated-sources/aapt

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "aapt.sh: installing Debian's aapt and android-framework-res" >&2
    log=$(mktemp)
    if ! { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res; } >"$log" 2>&1; then
      cat "$log" >&2; exit 1
    fi
    rm -f "$log"
  else
    echo "aapt.sh: needs Debian's aapt: apt-get install aapt android-framework-res" >&2
    exit 1
  fi
fi

unzip_to() { # archive dir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -d "$2"
  else # the JDK's jar tool; JAVA_HOME is passed in by the pom
    (cd "$2" && "${JAVA_HOME:-/usr}/bin/jar" xf "$1")
  fi
}

unpack_aars() { # path-file unpack-dir classes-dir
  local aar dir jar aars=()
  rm -rf "$2"; mkdir -p "$2"
  [ -s "$1" ] && IFS=: read -r -a aars < "$1" || true   # one line, no newline at its end
  for aar in "${aars[@]}"; do
    dir=$2/$(basename "$aar" .aar)
    unzip_to "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip_to "$(realpath "$jar")" "$3"; fi
    done
  done
}

unpack_aars $OUT/aar/main.path $OUT/aar/main $OUT/classes
unpack_aars $OUT/aar/test.path $OUT/aar/test $OUT/test-classes

res=(-S src/main/res)
pkgs=()
for dir in $OUT/aar/main/*; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  if [ -d "$dir/res" ]; then
    # aapt2-era syntax that aapt v1 rejects:
    #   <id name="x"/>                          -> <item type="id" name="x"/>
    #   <attr format="..." name="android:x"/>   -> <attr name="android:x"/>  (aapt1: "already defined")
    # and android:lStar (API 31; androidx.core >= 1.7), which API 29's framework-res lacks:
    #   <attr name="android:lStar"/>            -> <attr name="android_lStar" format="float"/>
    #   (same R field, ColorStateListItem_android_lStar; no-op for core 1.6.0)
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${res[@]}" \
  "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
