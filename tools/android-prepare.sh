#!/bin/bash
# Android build steps Maven has no plugin for. Run by maven-antrun-plugin in generate-sources.
# 1. Unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,test}/: classes.jar and libs/*.jar
#    go into target/classes (main AARs) or target/test-classes (test-only AARs), because the output directories are
#    on every class path Maven builds (kapt, kotlinc, javac, surefire).
# 2. Compiles src/main/res plus the res/ of every main AAR with Debian's aapt2 into a resource apk
#    (target/android/resources.ap_), generating R.java for the app package and for every AAR package
#    (--extra-packages), so that androidx.core.R, androidx.compose.ui.R ... exist with ids that are in the apk.
# 3. Writes Robolectric's com/android/tools/test_config.properties onto the test class path.
# usage: android-prepare.sh <project basedir> <build dir> <android-all jar>
set -euo pipefail
BASE=$1; TARGET=$2; ANDROID_ALL=$3
FW=/usr/share/android-framework-res/framework-res.apk   # Debian android-framework-res (API 29)
MANIFEST=$BASE/src/main/AndroidManifest.xml
OUT=$TARGET/android; GEN=$TARGET/generated-sources/r
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/assets" "$OUT/flat" "$GEN"; : > "$OUT/pkg-dirs.txt"
for t in aapt aapt2 unzip; do command -v $t >/dev/null || { echo "$t missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

# ---- 0. the Java/Kotlin source tree the compilers see (pom: <sourceDirectory>target/src-main): src/main/java minus
# committed annotation-processor outputs listed in build-excludes.txt, which kapt generates again.
SRC=$TARGET/src-main; rm -rf "$SRC"; cp -r "$BASE/src/main/java" "$SRC"
# the stand-ins of libraries no registry serves (stubs/java) compile with the app
if [ -d "$BASE/stubs/java" ]; then cp -r "$BASE/stubs/java/." "$SRC/"; fi
if [ -f "$BASE/build-excludes.txt" ]; then
  sed -e 's/#.*//' -e '/^ *$/d' "$BASE/build-excludes.txt" | while read -r pat; do find "$SRC" -name "$pat" -type f -delete; done
fi

# ---- 1. AARs -> class directories. Both are emptied first: this build owns them, and kapt must not see the
# project's own classes from an earlier build (Hilt would find its processed-root sentinel and skip the component).
rm -rf "$TARGET/classes" "$TARGET/test-classes"
for scope in main test; do
  classes=$TARGET/classes; [ $scope = test ] && classes=$TARGET/test-classes
  mkdir -p "$classes"
  for aar in "$TARGET"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*/module-info.class'; fi
    done
  done
done

# ---- 2a. framework extension: public framework resources that API 29's framework-res.apk lacks
# (e.g. android:attr/lStar, used by androidx.core), with their real ids taken from android-all.
# Only the ids matter: at run time Robolectric uses android-all's own framework resources.
EXT=$OUT/framework-ext; mkdir -p "$EXT/res/values"
aapt dump resources "$FW" | sed -n 's/.*spec resource 0x[0-9a-f]* android:\([a-z]*\/[A-Za-z0-9_]*\).*/\1/p' | sort -u > "$EXT/have.txt"
{
  echo '<resources>'
  for type in attr color dimen drawable string integer bool id; do
    javap -cp "$ANDROID_ALL" -constants "android.R\$$type" | sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \(-\{0,1\}[0-9]*\);/\1 \2/p' |
    while read -r name id; do
      grep -qx "$type/$name" "$EXT/have.txt" && continue
      case $type in
        attr)     echo "  <attr name=\"$name\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>";;
        color|drawable) echo "  <$type name=\"$name\">#00000000</$type>";;
        dimen)    echo "  <dimen name=\"$name\">0dp</dimen>";;
        string)   echo "  <string name=\"$name\">x</string>";;
        integer)  echo "  <integer name=\"$name\">0</integer>";;
        bool)     echo "  <bool name=\"$name\">false</bool>";;
        id)       echo "  <item type=\"id\" name=\"$name\"/>";;
      esac
      printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"
    done
  done
  echo '</resources>'
} > "$EXT/res/values/ext.xml"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$EXT/AndroidManifest.xml"
aapt package -f -x -M "$EXT/AndroidManifest.xml" -S "$EXT/res" -F "$EXT/framework-ext.apk"   # -x: package id 0x01

# ---- 2b. resources: every main AAR's res as an overlay, the app's last (it wins)
# Debian's aapt2 (Android 10) does not know <macro> (aapt2 of API 31+; material 1.13 has ~500). A macro is a
# compile-time text substitution, so expand every @macro/NAME reference in the res dir and delete the definitions.
expand_macros() { # $1 = an unpacked AAR's res dir
  local res=$1 script=$OUT/macros.sed i
  grep -rqs '<macro name=' "$res" || return 0
  grep -rh '<macro name=' "$res" |
    sed -n 's/.*<macro name="\([A-Za-z0-9_.]*\)">\([^<]*\)<\/macro>.*/\1\t\2/p' |
    while IFS=$'\t' read -r name value; do
      value=$(printf '%s' "$value" | sed -e 's/[&|\\]/\\&/g')
      printf 's|@macro/%s\\([^A-Za-z0-9_.]\\)|%s\\1|g\n' "$name" "$value"
    done > "$script"
  grep -rl '<macro name=' "$res" | xargs sed -i '/<macro name=/d'
  for i in 1 2 3; do   # macros may name other macros
    grep -rlq '@macro/' "$res" || break
    grep -rl '@macro/' "$res" | xargs sed -i -f "$script"
  done
  if grep -rq '@macro/' "$res"; then echo "unexpanded @macro/ in $res:" >&2; grep -rn '@macro/' "$res" | head >&2; exit 1; fi
}
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
overlays=(); pkgs=()
for d in "$TARGET"/aar/main/*/; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); printf '%s %s\n' "$pkg" "$d" >> "$OUT/pkg-dirs.txt"; fi
  if [ -d "$d/res" ]; then expand_macros "$d/res"; aapt2 compile --dir "$d/res" -o "$OUT/flat/$n.flata"; overlays+=(-R "$OUT/flat/$n.flata"); fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$OUT/assets/"; fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -r "$BASE/src/main/assets/." "$OUT/assets/"; fi
aapt2 compile --dir "$BASE/src/main/res" -o "$OUT/flat/app.flata"
aapt2 link -o "$OUT/resources.ap_" -I "$FW" -I "$EXT/framework-ext.apk" --manifest "$MANIFEST" \
  --java "$GEN" --output-text-symbols "$OUT/R.txt" --non-final-ids --auto-add-overlay \
  "${overlays[@]}" -R "$OUT/flat/app.flata" -A "$OUT/assets"

# ---- 2b'. an R class per AAR package holding only the symbols of that AAR's R.txt, with the ids of the final
# R.txt (what AGP does). aapt2 --extra-packages would copy ALL ~20k symbols into every package: 168 x 2.6 MB of
# R.java (444 MB) that kapt and javac then spend ~90 s on.
lib_r() { # $1 = package; stdin = the R.txt lines of the AARs of that package
  local dir=$GEN/${1//.//}; mkdir -p "$dir"
  awk 'FNR == NR { L[$2 " " $3] = $0; next }
       { k = $2 " " $3; if (!(k in L) || (k in S)) next; S[k] = 1; $0 = L[k]
         if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); print $2 "\tpublic static int[] " $3 " = " v ";" }
         else print $2 "\tpublic static int " $3 " = " $4 ";" }' "$OUT/R.txt" - |
  sort -s -t$'\t' -k1,1 |
  awk -F'\t' -v pkg="$1" 'BEGIN { print "package " pkg ";\n\npublic final class R {" }
       $1 != c { if (c != "") print "  }"; c = $1; print "  public static final class " c " {" }
       { print "    " $2 }
       END { if (c != "") print "  }"; print "}" }' > "$dir/R.java"
}
for pkg in $(cut -d' ' -f1 "$OUT/pkg-dirs.txt" | sort -u); do
  awk -v p="$pkg" '$1 == p { print $2 "R.txt" }' "$OUT/pkg-dirs.txt" | while read -r f; do if [ -f "$f" ]; then cat "$f"; fi; done | lib_r "$pkg"
done
cp "$MANIFEST" "$OUT/AndroidManifest.xml"

# ---- 2c. a committed R.java of the app package replaces the generated one, once every id in it is checked
APP_R=$BASE/src/main/java/${APP_PKG//.//}/R.java
GEN_R=$GEN/${APP_PKG//.//}/R.java
ids() { # prints type/name=decimal id for every int field of an R.java
  sed -n -e 's/.*class \([a-z_]*\) .*/C \1/p' -e 's/.*public static \(final \)\{0,1\}int \([A-Za-z0-9_]*\) *= *\([0-9a-fx]*\);.*/F \2 \3/p' "$1" |
  while read -r k a b; do if [ "$k" = C ]; then c=$a; else echo "$c/$a=$((b))"; fi; done | sort
}
if [ -f "$APP_R" ]; then
  bad=$(comm -23 <(ids "$APP_R") <(ids "$GEN_R"))
  if [ -n "$bad" ]; then
    printf 'committed %s has ids aapt2 did not assign (pin them in res/values/public.xml):\n%s\n' "$APP_R" "$bad" >&2; exit 1
  fi
  rm "$GEN_R"
fi

# ---- 3. Robolectric (binary resources mode) reads this from the test class path
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/assets
android_custom_package=$APP_PKG
PROPS
echo "android-prepare: $(ls "$TARGET"/aar/main/*.aar | wc -l) main AARs, $(ls "$TARGET"/aar/test/*.aar 2>/dev/null | wc -l) test AARs, $(( ${#overlays[@]} / 2 )) res dirs, R for $APP_PKG + ${#pkgs[@]} AAR packages"
