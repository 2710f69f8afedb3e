/*
 * Lets the user pick an overlay picture in two steps and hands the choice back to the caller
 * through shared preferences. A one-column list shows eight category icons, and a three-column
 * grid shows the ten drawables of the selected category. Tapping a category writes its index under
 * "tatoocatageory", marks it as selected through val and positionval, rebuilds the category list
 * so the highlight redraws, and loads the matching list from tatoostoatal into the grid. Tapping a
 * grid item writes its index under "tatoosPosition", sets result code 5 and finishes. Both indexes
 * rely on the icons, the names and tatoostoatal being kept in the same category order.
 */
package com.velviren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectTatoo extends Activity {

    /**
     * tatoosCatagerious is the one-column category list and tatoos is the three-column grid of
     * pictures for the current category.
     */
    RecyclerView tatoosCatagerious, tatoos;
    ArrayList<Integer> chain,googles,gun, mustache, scarf, tatooTatoos, tatooStickers,tatoosCatageory;
    /**
     * Holds one drawable list per category, indexed like tatoosCatageory and tatoocatageroryNames,
     * so category position 3 ("Guns") loads the gun list.
     */
    ArrayList<ArrayList> tatoostoatal;
    /**
     * val stays 0 until a category is tapped and is then 1, and positionval holds that tapped
     * index; CatageroryAdapter.onBindViewHolder reads both to decide which row to highlight.
     */
    int val,positionval;
    /**
     * Eight names, aligned by index with the category icons; onBindViewHolder indexes this array
     * by row position, so it needs at least as many entries as there are icons.
     */
    String tatoocatageroryNames[] = {"Caps", "Chains", "Glasses", "Guns", "Mustaches", "Scarfs", "Stickers", "Tatoos"};
    ArrayList<Integer> cap;
    SharedPreferences prefTatoo;
    SharedPreferences.Editor editor;
    RecyclerView.Adapter catageroyAdapter;
    RecyclerView.Adapter tatooAdapter;
    RecyclerView.LayoutManager tatoosmanager,catageriousLayoutmanager;
    private AlphaAnimation buttonClickeffect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tatoo);

        buttonClickeffect = new AlphaAnimation(1f, 0.2f);


        // Each category uses the first drawable of its own list as its icon, in the same order as
        // the names.
        tatoosCatageory = new ArrayList<Integer>(Arrays.asList(R.drawable.cap_01,R.drawable.chain_01,R.drawable.googles_01,R.drawable.gun_01,
                R.drawable.mustache_01,R.drawable.scarf_01,R.drawable.sticker_01,R.drawable.tattoo_01));

        cap = new ArrayList<Integer>(Arrays.asList(R.drawable.cap_01,R.drawable.cap_02,
                R.drawable.cap_03,R.drawable.cap_04,R.drawable.cap_05,R.drawable.cap_06,
                R.drawable.cap_07,R.drawable.cap_08,R.drawable.cap_09,R.drawable.cap_10));

        chain = new ArrayList<Integer>(Arrays.asList(R.drawable.chain_01,R.drawable.chain_02,
                R.drawable.chain_03,R.drawable.chain_04,R.drawable.chain_05,R.drawable.chain_06,
                R.drawable.chain_07,R.drawable.chain_08,R.drawable.chain_09,R.drawable.chain_10));

        googles = new ArrayList<Integer>(Arrays.asList(R.drawable.googles_01,R.drawable.googles_02,
                R.drawable.googles_03,R.drawable.googles_04,R.drawable.googles_05,R.drawable.googles_06,
                R.drawable.googles_07,R.drawable.googles_08,R.drawable.googles_09,R.drawable.googles_10));

        gun = new ArrayList<Integer>(Arrays.asList(R.drawable.gun_01,R.drawable.gun_02,
                R.drawable.gun_03,R.drawable.gun_04,R.drawable.gun_05,R.drawable.gun_06,
                R.drawable.gun_07,R.drawable.gun_08,R.drawable.gun_09,R.drawable.gun_10));

        mustache = new ArrayList<Integer>(Arrays.asList(R.drawable.mustache_01,R.drawable.mustache_02,
                R.drawable.mustache_03,R.drawable.mustache_04,R.drawable.mustache_05,R.drawable.mustache_06,
                R.drawable.mustache_07,R.drawable.mustache_08,R.drawable.mustache_09,R.drawable.mustache_10));

        scarf = new ArrayList<Integer>(Arrays.asList(R.drawable.scarf_01,R.drawable.scarf_02,
                R.drawable.scarf_03,R.drawable.scarf_04,R.drawable.scarf_05,R.drawable.scarf_06,
                R.drawable.scarf_07,R.drawable.scarf_08,R.drawable.scarf_09,R.drawable.scarf_10));


        tatooStickers = new ArrayList<Integer>(Arrays.asList(R.drawable.sticker_01,R.drawable.sticker_02,
                R.drawable.sticker_03,R.drawable.sticker_04,R.drawable.sticker_05,R.drawable.sticker_06,R.drawable.sticker_07
                ,R.drawable.sticker_08,R.drawable.sticker_09,R.drawable.sticker_10));

        tatooTatoos = new ArrayList<Integer>(Arrays.asList(R.drawable.tattoo_01,R.drawable.tattoo_02,
                R.drawable.tattoo_03,R.drawable.tattoo_04,R.drawable.tattoo_05,R.drawable.tattoo_06,R.drawable.tattoo_07
                ,R.drawable.tattoo_08,R.drawable.tattoo_09,R.drawable.tattoo_10));


        tatoosCatagerious = (RecyclerView) findViewById(R.id.tatooCatageroies);
        tatoosCatagerious.setHasFixedSize(true);

        // The order here must match tatoosCatageory, because a tap on category p loads
        // tatoostoatal.get(p).
        tatoostoatal = new ArrayList<ArrayList>(Arrays.asList(cap,chain,googles,gun,mustache,scarf,tatooStickers,tatooTatoos));

        // A grid with one column lays the categories out as a single vertical list.
        catageriousLayoutmanager = new GridLayoutManager(this,1);
        tatoosCatagerious.setLayoutManager(catageriousLayoutmanager);
        catageroyAdapter = new CatageroryAdapter(SelectTatoo.this, tatoosCatageory,tatoocatageroryNames);
        tatoosCatagerious.setAdapter(catageroyAdapter);

        // With val at 0, no category row is highlighted at first, even though the grid shows caps.
        val =0;

        // The editor is shared with both adapters' click listeners, which write the chosen indexes
        // through it.
        prefTatoo = getApplicationContext().getSharedPreferences("TatooOnPhoto", MODE_PRIVATE);
        editor = prefTatoo.edit();

        tatoos = (RecyclerView) findViewById(R.id.tatoos);
        tatoos.setHasFixedSize(true);
        tatoosmanager = new GridLayoutManager(this, 3);
        tatoos.setLayoutManager(tatoosmanager);
        // The grid starts on the cap list, which matches the category index 0 stored below.
        tatooAdapter = new TatoosAdapter(SelectTatoo.this, cap);
        tatoos.setAdapter(tatooAdapter);

        // VERTICAL puts the divider lines between the stacked category rows.
        DividerItemDecoration categoryDecoration = new DividerItemDecoration(tatoosCatagerious.getContext(), DividerItemDecoration.VERTICAL);
        Drawable categoryDivider = ContextCompat.getDrawable(this,R.drawable.line_divider1);
        categoryDecoration.setDrawable(categoryDivider);
        tatoosCatagerious.addItemDecoration(categoryDecoration);
        // Resets the stored category each time the screen is created, so a pick made without
        // tapping a category is read as coming from the cap list.
        editor.putInt("tatoocatageory",0);
        editor.commit();

        // HORIZONTAL draws a divider after each item along the rows of the three-column grid.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(tatoos.getContext(), DividerItemDecoration.HORIZONTAL);
        Drawable itemDivider = ContextCompat.getDrawable(this,R.drawable.line_divider);
        itemDecoration.setDrawable(itemDivider);
        tatoos.addItemDecoration(itemDecoration);


        // The back button fades and finishes without setting result 5, so the caller can tell that
        // nothing was chosen.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClickeffect);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Binds category icons and names into rows and turns a row tap into a new selection for both
     * lists.
     */
    public class CatageroryAdapter extends RecyclerView.Adapter<CatageroryAdapter.ViewHolder> {
        Context context;
        ArrayList<Integer> catagerorytatooitems;
        String[] tatoocatageroryNames ;

        public CatageroryAdapter(Context context, ArrayList<Integer> catagerorytatooitems,String[] tatoocatageroryNames) {
            this.context = context;
            this.catagerorytatooitems = catagerorytatooitems;
            this.tatoocatageroryNames = tatoocatageroryNames;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.catageroyitemview, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int index) {

            // Every row is first drawn as unselected, because recycled holders can still carry an
            // earlier highlight.
            viewHolder.tatooCatageroyImage.setImageResource(catagerorytatooitems.get(index));
            viewHolder.tatooCatageroyname.setText(tatoocatageroryNames[index]);
            viewHolder.tatooCatageroyname.setTextColor(Color.WHITE);
            viewHolder.tatooCatagerorlayout.setBackgroundResource(R.drawable.unselect);

            // Highlighting applies only after a tap has set val to 1, and only to the row whose
            // index equals positionval.
            if(val==1) {
                if (positionval == index) {
                    viewHolder.tatooCatageroyname.setTextColor(Color.RED);
                    viewHolder.tatooCatagerorlayout.setBackgroundResource(R.drawable.select);
                }
            }
            // The listener is attached again on every bind, so it always acts on the current
            // activity state.
            viewHolder.setClickListener(new ItemClickListener() {

                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    editor.putInt("tatoocatageory",position);
                    editor.commit();

                    val =1;
                    positionval = position;

                    // A new adapter replaces the old one so that every row is bound again, which
                    // clears the previous highlight and draws the new one.
                    catageroyAdapter = new CatageroryAdapter(SelectTatoo.this, tatoosCatageory,tatoocatageroryNames);
                    tatoosCatagerious.setAdapter(catageroyAdapter);

                    // For example, tapping position 6 ("Stickers") fills the grid with the ten
                    // sticker drawables.
                    tatooAdapter = new TatoosAdapter(SelectTatoo.this, tatoostoatal.get(position));
                    tatoos.setAdapter(tatooAdapter);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the icon list, so the names array must be at least this
            // long.
            return catagerorytatooitems.size();
        }

        /**
         * Sends both taps and long presses to the listener set during binding, passing a flag to
         * tell them apart; the listener here does the same thing for both.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnLongClickListener {

            public ImageView tatooCatageroyImage;
            public TextView tatooCatageroyname;
            public RelativeLayout tatooCatagerorlayout;

            private ItemClickListener clickListener;

            public ViewHolder(View itemView) {
                super(itemView);
                tatooCatageroyImage = (ImageView) itemView.findViewById(R.id.tatooimage);
                tatooCatageroyname = (TextView) itemView.findViewById(R.id.catageroyname);
                tatooCatagerorlayout = (RelativeLayout) itemView.findViewById(R.id.catagerorylayout);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);

            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                // clickListener is set in onBindViewHolder before the row can be tapped, and
                // getPosition gives the row's index in the adapter.
                this.clickListener.onClick(view, getPosition(), false);
            }

            @Override
            public boolean onLongClick(View view) {
                this.clickListener.onClick(view, getPosition(), true);
                // Returning true consumes the long press, so the plain click for the same touch
                // does not also fire.
                return true;
            }
        }
    }

    /**
     * Shows the drawables of one category in the grid and ends the activity when one of them is
     * tapped.
     */
    public class TatoosAdapter extends RecyclerView.Adapter<TatoosAdapter.ViewHolder> {
        Context context;
        ArrayList<Integer> tatoos;

        public TatoosAdapter(Context context, ArrayList<Integer> tatoos) {
            this.context = context;
            this.tatoos = tatoos;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.tatooitemview, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int index) {

            viewHolder.tatooImage.setImageResource(tatoos.get(index));
            viewHolder.setClickListener(new ItemClickListener() {

                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    // Stores the index within the current category list rather than the drawable
                    // id, so the caller has to combine it with "tatoocatageory" to find the
                    // picture.
                    editor.putInt("tatoosPosition", position);
                    editor.commit();

                    // Result code 5 goes back with an empty Intent; the actual choice reaches the
                    // caller only through the preferences committed above.
                    setResult(5, new Intent());
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return tatoos.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnLongClickListener {

            public ImageView tatooImage;

            private ItemClickListener clickListener;

            public ViewHolder(View itemView) {
                super(itemView);
                tatooImage = (ImageView) itemView.findViewById(R.id.tatooimageview);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);

            }

            public void setClickListener(ItemClickListener itemClickListener) {
                this.clickListener = itemClickListener;
            }

            @Override
            public void onClick(View view) {
                // Reports the row's adapter position to the listener set in onBindViewHolder.
                this.clickListener.onClick(view, getPosition(), false);
            }

            @Override
            public boolean onLongClick(View view) {
                this.clickListener.onClick(view, getPosition(), true);
                return true;
            }
        }
    }

    /**
     * Callback shared by both adapters' holders, receiving the tapped row's position and whether
     * the press was long.
     */
    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }

}
