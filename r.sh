# Run by the pom: unpack AARs (target/dependency/<scope>/), make target/res.apk + R with aapt v1.
cd target
for a in dependency/*/*.aar; do
  d=${a%.aar}; c=classes; unzip -qo $a -d $d
  if [[ $a == */test/* ]]; then c=test-classes
  elif [ -d $d/res ]; then S+=" -S $d/res"; P+=:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-); fi
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $c; done
done
mkdir -p r
aapt p -f -m --auto-add-overlay --extra-packages ${P:1} -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F res.apk
javac -J-XX:TieredStopAtLevel=1 -d classes $(find r -name R.java)
