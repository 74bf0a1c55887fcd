#!/bin/bash
# Links the app's res and assets with every AAR's res through Debian's aapt (v1) and writes R for the
# app's package and for each library package; unpacks the AARs' classes onto the class path and
# writes Robolectric's test_config.properties. Run by Maven (exec, generate-sources) as:
#   bash src/build/link-resources.sh <build directory>
set -euo pipefail

base="$(cd "$(dirname "$0")/../.." && pwd)"
target="$1"
pkg=com.calbeza.pssdiary
framework=/usr/share/android-framework-res/framework-res.apk
aars="$target/aar"
gen="$target/generated-sources/r"

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$aars/x"
rm -rf "$gen"
mkdir -p "$gen"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$aars/x/$name"
    scope=main
    [[ "$aar" == "$aars"/test/* ]] && { [ -e "$aars/main/$name.aar" ] && continue; scope=test; }
    if [ ! -e "$dir/.done" ]; then
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects three constructs of these AARs: <id name="x"/>, a format on an android:
            # attr inside declare-styleable, and forward @id/ references in layouts.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
                's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
        fi
        touch "$dir/.done"
    fi
    out="$target/classes"
    [ "$scope" = test ] && out="$target/test-classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$scope" = main ]; then
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
done

sed "s/\${applicationId}/$pkg/g" "$base/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$target/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" \
    -I "$framework" -J "$gen" -F "$target/resources.ap_"

# The app's R: nested classes made non-final so that each library R can extend them.
app_r="$gen/${pkg//.//}/R.java"
sed -i 's/public static final class /public static class /' "$app_r"
kinds=$(perl -ne 'print "$1\n" if /public static class (\w+)/' "$app_r")
for lib in $(printf '%s\n' "${packages[@]}" | sort -u); do
    [ "$lib" = "$pkg" ] && continue
    mkdir -p "$gen/${lib//.//}"
    {
        echo "package $lib;"
        echo "public final class R {"
        for kind in $kinds; do
            echo "    public static final class $kind extends $pkg.R.$kind {}"
        done
        echo "}"
    } > "$gen/${lib//.//}/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
EOF
