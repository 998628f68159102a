// Stand-in for play-services-oss-licenses' OssLicensesMenuActivity (not served): a list of the open-source libraries the build uses.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/** Lists the libraries of the app's build (its pom.xml), one "group:artifact:version" a row. */
public class OssLicensesMenuActivity extends AppCompatActivity {

    /**
     * This list is fixed in this stub, whereas the library's activity builds its list from license
     * data that its build plugin generates for the app's dependencies.
     */
    static final String[] LIBRARIES = {
            "org.jetbrains.kotlin:kotlin-stdlib:2.1.0",
            "org.jetbrains.kotlinx:kotlinx-coroutines-android:1.6.4",
            "org.jetbrains.kotlinx:kotlinx-serialization-json:1.3.1",
            "androidx.appcompat:appcompat:1.3.1",
            "com.google.android.material:material:1.4.0",
            "androidx.cardview:cardview:1.0.0",
            "androidx.coordinatorlayout:coordinatorlayout:1.1.0",
            "androidx.constraintlayout:constraintlayout:2.1.2",
            "androidx.constraintlayout:constraintlayout-core:1.0.2",
            "androidx.core:core-ktx:1.6.0",
            "androidx.dynamicanimation:dynamicanimation:1.0.0",
            "androidx.annotation:annotation-experimental:1.1.0",
            "androidx.fragment:fragment-ktx:1.3.6",
            "androidx.activity:activity-ktx:1.3.1",
            "androidx.recyclerview:recyclerview:1.2.1",
            "androidx.transition:transition:1.4.1",
            "androidx.vectordrawable:vectordrawable:1.1.0",
            "androidx.viewpager:viewpager:1.0.0",
            "androidx.viewpager2:viewpager2:1.0.0",
            "androidx.drawerlayout:drawerlayout:1.1.1",
            "androidx.localbroadcastmanager:localbroadcastmanager:1.0.0",
            "androidx.multidex:multidex:2.0.1",
            "androidx.lifecycle:lifecycle-runtime-ktx:2.3.1",
            "androidx.lifecycle:lifecycle-viewmodel-ktx:2.3.1",
            "androidx.lifecycle:lifecycle-livedata:2.3.1",
            "androidx.databinding:viewbinding:8.1.4",
            "androidx.room:room-runtime:2.3.0",
            "com.github.bumptech.glide:glide:4.12.0",
            "com.github.bumptech.glide:gifdecoder:4.12.0",
            "androidx.exifinterface:exifinterface:1.3.3",
            "com.tom-roush:pdfbox-android:2.0.20.0",
            "com.google.zxing:core:3.4.1",
            "com.google.firebase:firebase-crashlytics:18.4.3",
            "com.google.android.gms:play-services-tasks:18.0.1",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        ListView list = new ListView(this);
        // Tapping a row does nothing in this stub, unlike the library, where tapping an entry
        // opens that library's license text.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LIBRARIES));
        setContentView(list);
    }
}
