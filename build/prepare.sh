#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml, maven-antrun-plugin), from the project folder:
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aars, their classes into
#     target/classes (test-only AARs into target/test-classes), their res/ for aapt;
#  2. compiles src/main/res with Debian's aapt against each program's manifest into
#     target/<program>-resources.ap_, writing R classes for the app packages, the packages in
#     build/r-packages.txt and every AAR's package into target/generated-sources/r;
#  3. renames protobuf-javalite's package for the statsd loggers (build/Relocate.java);
#  4. lays out the first commit's sources less build/left-out.txt in target/included-src.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# AAR classes are kept apart and laid anew into target/classes on every run, so that no class
# compiled by an earlier run hides a missing one
rm -rf "$T/classes" "$T/test-classes"
mkdir -p "$T/aar" "$T/aar-classes" "$T/aar-test-classes" "$T/generated-sources/r"

is_test_aar() { case "$1" in androidx.test*|androidx.compose.ui.ui-test*) return 0;; *) return 1;; esac; }

packages=()
res_dirs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    out="$T/aar-classes"; is_test_aar "$name" && out="$T/aar-test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ]; then
      # Debian's aapt (API 29) reads these AAR resources only once rewritten
      find "$dir/res" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
        -e '/<attr name="android:lStar"[[:space:]]*\/>/d'
    fi
    touch "$dir/.unpacked"
  fi
  is_test_aar "$name" && continue
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$pkg")
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
done

# protobuf-javalite under the package name the statsd loggers import (com.google.repack.protobuf)
if [ ! -f "$T/relocated-classes/.done" ]; then
  rm -rf "$T/relocated-classes"; mkdir -p "$T/relocated-classes"
  r="$T/relocate"
  java -cp "$r/asm.jar:$r/asm-commons.jar:$r/asm-tree.jar" build/Relocate.java "$r/protobuf-javalite.jar" \
    com/google/protobuf/ com/google/repack/protobuf/ "$T/relocated-classes"
  touch "$T/relocated-classes/.done"
fi

cp -al "$T/aar-classes" "$T/classes"
cp -al "$T/relocated-classes/com" "$T/classes/"
cp -al "$T/aar-test-classes" "$T/test-classes"

while read -r p; do
  case "$p" in ''|'#'*) ;; *) packages+=("$p");; esac
done < build/r-packages.txt
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

own_res=()
for r in src/main/res; do [ -d "$r" ] && own_res+=(-S "$r"); done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

gen="$T/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
# one resource set for both programs, so the R classes hold for both tables
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$gen" \
  -M src/main/AndroidManifest.xml "${own_res[@]}" "${res_dirs[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I "$FRAMEWORK" -F "$T/panel-resources.ap_"
aapt package -f --auto-add-overlay --no-version-vectors \
  -M src/main/mrds/AndroidManifest.xml "${own_res[@]}" "${res_dirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -F "$T/mrds-resources.ap_"

src="$T/included-src"
rm -rf "$src"; mkdir -p "$src"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./#src/main/java/#' \
  | grep -vxF -f ../../../build/left-out.txt | sed 's#^src/main/java/##' | tar -cf - -T - ) | tar -xf - -C "$src"
echo "prepare.sh: $(find "$src" -type f | wc -l) of $(find src/main/java -type f | wc -l) first-commit source files in the build"
