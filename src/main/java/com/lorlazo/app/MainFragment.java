/*
 * On a fresh view it binds the root views and inflates one of two header layouts into
 * `headerFrame`. It then applies the light or normal style, which sets `gridStyle`, wires clicks
 * to the activity's shared `ClickHandler` and builds the grid. These steps depend on order: header
 * views exist only after inflation, and the adapter reads `gridStyle`. Dates are recomputed on
 * every `onViewCreated`, followed by `refreshData`. That method waits on
 * `activity.installProviderThen` before redrawing the grid and the sponsor line from `appData`.
 */
package com.lorlazo.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rustybrick.app.fragment.ViewState;
import com.rustybrick.jewishutil.JewishDate;
import com.rustybrick.jewishutil.ParshaInfo;
import com.rustybrick.util.DateFormats;
import com.rustybrick.widget.AutoShrinkTextView;
import com.rustybrick.widget.BaseViewHolder;
import com.lorlazo.app.model.NavItem;
import com.lorlazo.app1293.R;

/**
 * Home screen with the header, today's dates and the navigation grid.
 */
public class MainFragment extends BaseFragment {

    /**
     * `LIGHT_IMAGE_HEADER` is chosen only when the theme's `headerStyle` is "light_imageHeader";
     * every other value gives `DEFAULT`.
     */
    public enum HeaderType {
        DEFAULT, LIGHT_IMAGE_HEADER
    }

    /**
     * Chooses which item layouts `GridAdapter` inflates.
     */
    public enum GridStyle {
        NORMAL, LIGHT
    }

    /**
     * Set by `inflateHeader` and read by `applyLightStyle`, so the header must be inflated first.
     */
    private HeaderType headerType;
    /**
     * Null until one of the style methods runs; `GridAdapter` switches on it, and switching on a
     * null enum throws, so `setupNavGrid` must come after `applyHeaderStyle`.
     */
    private GridStyle gridStyle;

    private RelativeLayout rootLayout;
    private FrameLayout headerFrame;
    private RecyclerView navGridView;
    private RelativeLayout footerLayout;
    private TextView shareAltText;
    private TextView otherJewishAppsText;
    private ImageView poweredByImage;

    // Header views
    private ImageView headerImage;
    /**
     * These views live in the inflated header layout and are bound only after it is added to
     * `headerFrame`.
     */
    private ImageView logoImage;
    private LinearLayout datesBackground;
    private AutoShrinkTextView englishDateText;
    private AutoShrinkTextView hebrewDateEngText;
    private AutoShrinkTextView hebrewDateHebText;
    private AutoShrinkTextView parshaText;
    private AutoShrinkTextView parshaHebText;
    /**
     * Can be null when the inflated header has no sponsor view, which is why every use checks for
     * null.
     */
    private TextView sponsorText;

    /**
     * Created once in `setupNavGrid` and kept across restored views; `refreshData` notifies it.
     */
    private GridAdapter gridAdapter;

    private void bindRootViews() {
        this.rootLayout = (RelativeLayout) this.findView(R.id.layRoot);
        this.headerFrame = (FrameLayout) this.findView(R.id.frameHeader);
        this.navGridView = (RecyclerView) this.findView(R.id.navGrid);
        this.footerLayout = (RelativeLayout) this.findView(R.id.layFooter);
        this.shareAltText = (TextView) this.findView(R.id.tvShareAlt);
        this.poweredByImage = (ImageView) this.findView(R.id.ivPoweredByLorlaZo);
        this.otherJewishAppsText = (TextView) this.findView(R.id.tvOtherJewishApps);
    }

    /**
     * Must run after the header layout has been inflated into `headerFrame`; earlier, these
     * lookups would find nothing.
     */
    private void bindDateViews() {
        this.logoImage = (ImageView) this.findView(R.id.ivLogo);
        this.datesBackground = (LinearLayout) this.findView(R.id.layoutDatesBg);
        this.englishDateText = (AutoShrinkTextView) this.findView(R.id.tvEnglishDate);
        this.hebrewDateEngText = (AutoShrinkTextView) this.findView(R.id.tvHebrewDateEng);
        this.hebrewDateHebText = (AutoShrinkTextView) this.findView(R.id.tvHebrewDateHeb);
        this.parshaText = (AutoShrinkTextView) this.findView(R.id.tvParsha);
        this.parshaHebText = (AutoShrinkTextView) this.findView(R.id.tvParshaHeb);
        this.sponsorText = (TextView) this.findView(R.id.tvSponsor);
        this.headerImage = (ImageView) this.findView(R.id.ivHeader);
    }

    @Override
    public String getTitle(Context context ) {
        return "Sample Synagogue Community";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    protected void onViewCreated(Bundle arguments, ViewState viewState ) {
        super.onViewCreated(arguments, viewState);

        // A restored view already holds its header, style, listeners and adapter, so only the
        // dates are refreshed.
        if (!viewState.restored) {

            this.bindRootViews();

            this.applyHeaderStyle();

            // The activity's shared handler receives these taps and tells them apart by view.
            MainActivity.ClickHandler clickListener = this.activity.clickHandler;
            this.poweredByImage.setOnClickListener( clickListener );

            this.otherJewishAppsText.setOnClickListener( clickListener );
            this.shareAltText.setOnClickListener( clickListener );

            if( this.sponsorText != null ) {
                this.sponsorText.setOnClickListener( clickListener );
                // Cleared here so the layout's text is not shown; `refreshData` fills it in later.
                this.sponsorText.setText( "" );
            }

            this.setupNavGrid();
        }

        this.updateDates();
    }

    private void applyHeaderStyle() {
        String headerStyle = MyApplication.getConfig(this.activity).theme.headerStyle;
        // Switching on a null string throws, so the theme must always supply a header style.
        switch( headerStyle ) {
            case "light_imageHeader":
                this.inflateHeader( HeaderType.LIGHT_IMAGE_HEADER );
                this.applyLightStyle();
                break;

            default:
                this.inflateHeader( HeaderType.DEFAULT );
                this.applyNormalStyle();
                break;
        }
    }

    private void inflateHeader( HeaderType newHeaderStyle ) {
        this.headerType = newHeaderStyle;
        // Null means "leave the layout's image as is"; only the light image header resolves names
        // from the theme through `ImageResolver`.
        Integer bgImage = null;
        Integer logoImage = null;

        int headerLayout;
        switch( newHeaderStyle ) {
            case LIGHT_IMAGE_HEADER:
                headerLayout = R.layout.fragment_main_light_image_header;
                bgImage = ImageResolver.getDrawableId(this.activity, MyApplication.getConfig(this.activity).theme.headerImageName);
                logoImage = ImageResolver.getDrawableId(this.activity, MyApplication.getConfig(this.activity).theme.logoImageName);
                break;

            default:
                headerLayout = R.layout.fragment_main_header_default;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(this.activity);
        // Attaching to `headerFrame` adds the header's views to the fragment's hierarchy, so
        // `findView` can reach them in `bindDateViews`.
        layoutInflater.inflate(headerLayout, this.headerFrame, true);

        this.bindDateViews();

        // The null checks also avoid unboxing a null `Integer`.
        if( bgImage != null ) this.headerImage.setImageResource( bgImage );
        if( logoImage != null ) this.logoImage.setImageResource( logoImage );
    }

    private void applyLightStyle() {
        this.rootLayout.setBackgroundColor( ContextCompat.getColor( this.activity, R.color.light_bg) );

        // The same tight padding is used on all four sides of the grid.
        int pixelSize = this.activity.getResources().getDimensionPixelSize(R.dimen.gridPaddingTight);
        this.navGridView.setPadding(pixelSize, pixelSize, pixelSize, pixelSize);

        this.gridStyle = GridStyle.LIGHT;

        // Null means the theme sets no header colour, and the default backgrounds stay.
        Integer headerBgColor = MyApplication.getConfig(this.activity).theme.getHeaderColor();
        if( headerBgColor != null ) {
            this.footerLayout.setBackgroundColor( headerBgColor );
            // The English date is coloured only with the light image header; other layouts keep
            // its background.
            if( this.headerType == HeaderType.LIGHT_IMAGE_HEADER )
                this.englishDateText.setBackgroundColor( headerBgColor );
        }

        Drawable logo = this.poweredByImage.getDrawable();
        // Tints the powered-by logo white for the light background scheme.
        DrawableCompat.setTint( logo, Color.WHITE );
    }

    private void applyNormalStyle() {
        this.gridStyle = GridStyle.NORMAL;

        // Null means the theme sets no dates colour, and the layout's background stays.
        Integer datesBgColor = MyApplication.getConfig(this.activity).theme.getDatesColor();
        if( datesBgColor != null )
            this.datesBackground.setBackgroundColor( datesBgColor );
    }

    private void setupNavGrid() {
        this.gridAdapter = new GridAdapter( MyApplication.getConfig(this.activity).navItems, this.gridStyle );
        // Three columns; `GridSpanSizeLookup` lets a lone last item take all three.
        final GridLayoutManager layoutManager = new GridLayoutManager( this.activity, 3 );
        layoutManager.setSpanSizeLookup( new GridSpanSizeLookup() );
        this.navGridView.setLayoutManager(layoutManager);

        // The grid does not take part in nested scrolling, and auto-measure lets it size itself to
        // its content.
        this.navGridView.setNestedScrollingEnabled(false);
        this.navGridView.setHasFixedSize(true);
        layoutManager.setAutoMeasureEnabled(true);

        this.navGridView.setAdapter(this.gridAdapter);
    }

    /**
     * Runs on every `onViewCreated`, so the dates match the current day each time the view is
     * shown.
     */
    private void updateDates() {
        JewishDate jdNow = new JewishDate();

        this.englishDateText.setText( DateFormats.displayDate.format( jdNow.calendar.getTime() ) );
        this.hebrewDateEngText.setText( jdNow.getHebrewDateEnglish() );
        this.hebrewDateHebText.setText( jdNow.getHebrewDateHebrew() );
        ParshaInfo parshaInfo = new ParshaInfo();
        // `inIsrael` must be set before `setDate`, because the weekly reading schedule differs
        // between Israel and elsewhere.
        jdNow.setInIsrael(MyApplication.getConfig(this.activity).settings.inIsrael);
        parshaInfo.setDate(jdNow);
        this.parshaText.setText( parshaInfo.getParsha() );
        this.parshaHebText.setText( parshaInfo.getParshaHebrew() );

        // Refresh
        this.refreshData();
    }

    private void refreshData() {
        // The loading indicator is shown only when no app data exists yet; the callback below
        // always hides it.
        if( this.activity.appData == null )
            this.activity.showLoading();

        this.activity.installProviderThen(
            new Runnable() {
                @Override
                public void run() {
                    MainFragment.this.activity.hideLoading();
                    // Rebinding lets items such as the donate overlay pick up the currency symbol
                    // once `appData` is available.
                    MainFragment.this.gridAdapter.notifyDataSetChanged();

                    if( MainFragment.this.sponsorText != null ) {
                        String sponsorText = MainFragment.this.activity.appData.info.sponsorMessage;

                        if( !TextUtils.isEmpty( sponsorText ) ) {
                            // Turns the two-character sequence backslash-n into real line breaks.
                            // For example, "Welcome\\nShabbat Shalom" becomes two lines.
                            sponsorText = sponsorText.replace( "\\n", System.getProperty( "line.separator" ) );
                            MainFragment.this.sponsorText.setText( sponsorText );
                        }

                        else {
                            // With no sponsor message, the sponsor name fills the `sponsored_by_`
                            // format string; with neither, the text is cleared.
                            sponsorText = MainFragment.this.activity.appData.info.sponsorName;

                            if( TextUtils.isEmpty( sponsorText ) )
                                MainFragment.this.sponsorText.setText( "" );
                            else
                                MainFragment.this.sponsorText.setText(
                                    String.format(
                                        MainFragment.this.activity.getString( R.string.sponsored_by_ ),
                                        sponsorText ) );
                        }
                    }
                }
            } );
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return "FragmentMain";
    }


    // Inner Classes
    public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            // A normal item takes one of the three columns and the footer takes all three. The
            // adapter returns only these two types, so the -1 branch is not reached.
            switch (MainFragment.this.gridAdapter.getItemViewType(position)) {
                case GridAdapter.NORMAL:
                    return 1;
                case GridAdapter.FOOTER:
                    return 3;
                default:
                    return -1;
            }
        }
    }

    public class GridAdapter extends RecyclerView.Adapter<GridItemHolder> {

        public static final int NORMAL = 0;
        public static final int FOOTER = 1;

        private final NavItem[] items;
        private final int normalLayoutRes;
        private final int footerLayoutRes;

        /**
         * The style is fixed at construction, so changing it later would need a new adapter.
         */
        GridAdapter( NavItem[] items, GridStyle gridStyle ) {
            this.items = items;
            switch( gridStyle ) {
                case LIGHT:
                    this.normalLayoutRes = R.layout.item_grid_light;
                    this.footerLayoutRes = R.layout.item_grid_full_span_light_footer;
                    break;
                default:
                    this.normalLayoutRes = R.layout.item_grid;
                    this.footerLayoutRes = R.layout.item_grid_full_span;
            }
        }

        @Override
        public int getItemViewType( int position ) {
            // Only the last position can be a footer, and only when the item count leaves one item
            // alone in the last row.
            if( this.isFooter( items.length, position ) )
                return FOOTER;

            return NORMAL;
        }

        @Override
        public GridItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId;
            switch( viewType ) {
                case FOOTER:
                    layoutId = this.footerLayoutRes;
                    break;
                default:
                    layoutId = this.normalLayoutRes;
                    break;
            }

            View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
            return new GridItemHolder( view );
        }

        @Override
        public void onBindViewHolder(GridItemHolder holder, int position) {
            // Positions map one-to-one onto the `NavItem` array; there are no header or spacer
            // rows.
            holder.bind( this.items[ position ] );
        }

        @Override
        public int getItemCount() {
            return this.items.length;
        }

        // A lone item in the last row spans the whole row
        private boolean isFooter(int itemCount, int position) {
            // With 7 items, 7 % 3 == 1, so position 6 is the footer. With 8 or 9 items there is no
            // footer. With a single item, position 0 is the footer.
            return ((itemCount % 3) == 1) && (position == itemCount - 1);
        }
    }

    /**
     * Holders are reused, so the click target is taken from the `itemTarget` field set in the
     * latest `bind`, not fixed when the holder is created.
     */
    public class GridItemHolder extends BaseViewHolder implements View.OnClickListener {
        private LinearLayout itemLayout;
        private ImageView itemImage;
        private TextView itemText;
        private TextView overlayText;
        private String itemTarget;

        GridItemHolder( View view ) {
            super( view );
            this.bindItemViews();
            // The click is wired once, when the holder is created; later binds only change
            // `itemTarget`.
            this.itemLayout.setOnClickListener( this );
        }

        private void bindItemViews() {
            this.itemLayout = (LinearLayout) this.findView(R.id.layoutItem );
            this.itemImage = (ImageView) this.findView(R.id.ivItem );
            this.overlayText = (TextView) this.findView( R.id.tvItemOverlay );
            this.itemText = (TextView) this.findView(R.id.tvItem );
        }

        @Override
        public void onClick(View v) {
            MainFragment.this.activity.handleLink( this.itemTarget );
        }

        void bind( NavItem navItem ) {
            // The icon is resolved against the image view's context; the donate overlay is chosen
            // by comparing the resolved id.
            int imageId = navItem.getIconResId( this.itemImage.getContext() );

            this.itemImage.setImageResource( imageId );
            this.itemText.setText( navItem.title );
            this.itemTarget = navItem.link;

            // Some item layouts have no overlay view. Where it exists, every non-donate item, or
            // any item bound before `appData` loads, hides it, which also resets reused holders.
            if( this.overlayText != null ) {
                if( imageId == R.drawable.donate &&
                    MainFragment.this.activity.appData != null ) {

                    this.overlayText.setVisibility( View.VISIBLE );
                    this.overlayText.setText( MainFragment.this.activity.appData.info.currencySymbol );
                }
                else
                    this.overlayText.setVisibility( View.GONE );
            }
        }
    }
}
