/*
 * Shows a list of apps built from static JSON data and a parallel icon list, with each description
 * in the language passed through the launching intent, and opens an app's store page when its row
 * is tapped. onCreate reads the language, sets up the toolbar and the RecyclerView, then turns
 * each JSON item into an AppStore and hands the list to the inner adapter. The adapter binds one
 * row per item, and each row's click listener calls gotoAppStore on the outer activity with that
 * item's package name.
 */
package org.telrivel.android.cherifly.videos.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telrivel.android.cherifly.videos.app.R;
import org.telrivel.android.cherifly.videos.models.AppStore;
import org.telrivel.android.cherifly.videos.utils.AppStoreData;

public class QasidasStoreActivity extends AppCompatActivity {


    private static final String TAG = QasidasStoreActivity.class.getSimpleName();
    /**
     * Used as the key into each item's "desc" object, so it must match a key present in every
     * item; a launching extra under ARG_LANG replaces this default.
     */
    private String currentLang = "en";
    public static final String ARG_LANG = "lang";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apps_store_layout);

        if(getIntent().getExtras()!= null){
            Bundle bundle = getIntent().getExtras();
            assert bundle != null;
            if(bundle.containsKey(ARG_LANG)){
                currentLang = bundle.getString(ARG_LANG);
            }
        }

        // The toolbar is optional in the layout; without it there is no action bar, so the up
        // button and store title are not shown.
        Toolbar toolbar = findViewById(R.id.videos_toolbar);
        if(toolbar != null){
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null){
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setTitle(R.string.store_title);
            }
        }

        final RecyclerView recyclerView = findViewById(R.id.list_app);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip a full
        // relayout of itself when items change.
        recyclerView.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Any missing key, including a "desc" object without the current language, throws
        // JSONException and leaves the loop. No adapter is then set and the list stays empty, with
        // only a printed stack trace.
        try {
            List<AppStore> items = new ArrayList<>();
            final JSONArray itemsArray = AppStoreData.listApps.getJSONArray("items");
            for(int i = 0; i< itemsArray.length(); i++){
                final JSONObject object = itemsArray.getJSONObject(i);
                AppStore app = new AppStore();
                app.setTitle(object.getString("title"));
                app.setAuthor(object.getString("author"));
                app.setPackageName(object.getString("pkgname"));
                app.setDescription(object.getJSONObject("desc").getString(currentLang));
                // Icons are matched by position, so item i gets entry i and iconsApp must hold at
                // least as many entries as the items array.
                app.setIcon(AppStoreData.iconsApp.get(i));
                items.add(app);
            }
            // With an empty items array no adapter is attached and the list shows nothing.
            if(items.size()>0){
                final AppsListAdapter appsListAdapter = new AppsListAdapter(items);
                recyclerView.setAdapter(appsListAdapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    public class AppsListAdapter extends RecyclerView.Adapter<AppsListAdapter.ViewHolder>{


        /**
         * Holds the list exactly as passed in; rows read from it by position.
         */
        private final List<AppStore> items;

        AppsListAdapter(final List<AppStore> appStoreList){
            this.items = appStoreList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent is passed so the row gets matching layout params, but attachToRoot is
            // false because RecyclerView attaches rows itself.
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final AppStore app = items.get(position);
            holder.titleTv.setText(app.getTitle());
            holder.authorTv.setText(app.getAuthor());
            holder.descTv.setText(app.getDescription());
            // getIcon holds a drawable resource id, shown as the view's background.
            holder.appImageview.setBackgroundResource(app.getIcon());
            // The listener is set again on every bind because holders are reused for other
            // positions; each one captures the item bound at this moment.
            holder.view.setOnClickListener(v -> gotoAppStore(app.getPackageName()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the row's child views once, so binding does not search the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final View view;
            private final TextView titleTv;
            private final TextView authorTv;
            private final TextView descTv;
            private final ImageView appImageview;
            ViewHolder(@NonNull View itemView) {
                super(itemView);
                this.view = itemView;
                titleTv = itemView.findViewById(R.id.app_title);
                authorTv = itemView.findViewById(R.id.app_author);
                descTv = itemView.findViewById(R.id.app_desc);
                appImageview = itemView.findViewById(R.id.app_icon);
            }
        }
    }

    private void gotoAppStore(final String packageName){

        try{
            final Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("market://details?id="+packageName));
            startActivity(rateIntent);
        }catch (ActivityNotFoundException e){
            Log.e(TAG,e.getMessage());
        }
    }
}
