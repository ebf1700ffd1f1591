#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R and resources.ap_ with Debian's aapt.
# Run by Maven in generate-sources (see pom.xml), from the project folder.
set -euo pipefail

out=target/android
aars=target/aars
mkdir -p "$out/aar" target/classes target/test-classes target/generated-sources/r

unpack() { # unpack AAR DEST: its classes and libs into DEST, its res kept under $out/aar
  local aar=$1 dest=$2 dir
  dir="$out/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # This aapt reads neither <id name=".."/>, format= on android: attrs in styleables,
      # nor forward @id/ references in layouts.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null
  done
  return 0
}

res_args=()
packages=()
for aar in "$aars"/main/*.aar; do
  unpack "$aar" target/classes
  dir="$out/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$aars"/test/*.aar; do
  [ -f "$aars/main/$(basename "$aar")" ] || unpack "$aar" target/test-classes
done

# jp.alverex.android.espwebui reads its own package's R.
packages+=(jp.alverex.android.espwebui)
extra=$(IFS=:; echo "${packages[*]}")

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J target/generated-sources/r -F "$out/resources.ap_"
