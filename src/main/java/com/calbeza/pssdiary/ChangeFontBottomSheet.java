/*
 * Bottom sheet where the user picks a font and a color for the main screen. onCreateView fills a
 * vertical ChangeFontAdapter list from a fixed set of asset fonts and a horizontal
 * ChangeColorAdapter list from a fixed set of hex colors. It hands both adapters the host's
 * layouts, the calendar view and one shared Handler, so a pick can restyle the screen while the
 * sheet is still open. On dismissal the sheet notifies the host through DialogCallback. Then, if a
 * color and a selected date are known, it reapplies the saved font to the calendar layout and
 * refreshes the calendar. Font and color choices travel through the PREFS shared preferences.
 */
package com.calbeza.pssdiary;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class ChangeFontBottomSheet extends BottomSheetDialogFragment {
    /**
     * Holds the inflated root once onCreateView has run; onCreateView itself works through its
     * local variable.
     */
    View view;
    ChangeFontAdapter fontAdapter;
    /**
     * Elapsed-realtime timestamp of the last accepted Cancel tap, used to drop taps less than a
     * second apart.
     */
    long mLastClickTime = 0;
    ArrayList<String> ColorCodes = new ArrayList<>();
    /**
     * Only the full constructor sets it. onCreate treats null as a sheet recreated without its
     * host and closes it.
     */
    DialogCallback callback;
    ImageView ColorPicker;
    TextView cancel;
    RelativeLayout calLayout,l1,r1,rcvLayout;
    LinearLayout drawer;
    CalendarView cv;
    /**
     * May be null. onDismiss restyles the calendar only when it is set.
     */
    String SelectedDate;
    LinearLayout filter;
    RecyclerViewAdapter adapter;



    /**
     * Takes every host view that the two adapters and onDismiss restyle, so the sheet needs this
     * constructor to do anything useful.
     */
    public ChangeFontBottomSheet(RelativeLayout calLayout, RelativeLayout r1, RelativeLayout rcvLayout, RelativeLayout l1, RecyclerViewAdapter adapter, String SelectedDate,CalendarView cv,LinearLayout filter,LinearLayout drawer, DialogCallback callback) {
            this.callback =callback;
            this.calLayout = calLayout;
            this.r1=r1;
            this.rcvLayout=rcvLayout;
            this.l1=l1;
            this.adapter=adapter;
            this.SelectedDate=SelectedDate;
            this.cv = cv;
            this.filter=filter;
            this.drawer=drawer;
    }

    /**
     * The framework brings a shown sheet back through this constructor when it recreates the
     * screen. Without the host's views and callback such a sheet closes at once (onCreate).
     */
    public ChangeFontBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Stops the DialogFragment from building a dialog for this host-less instance before
            // dismiss runs.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_font_bottom_sheet, container, false);
        cancel= (TextView) view.findViewById(R.id.txtCancelFont);
        cancel.setBackground(ResetRescovery.getBackgroundDrawable(Color.WHITE,getResources().getDrawable(R.drawable.rounded_edittext_primary)));
        // #ea617d is the fallback when no theme color has been saved, the same default ChangeTheme
        // reads.
        String bgcolor = getContext().getSharedPreferences("PREFS", MainActivity.MODE_PRIVATE).getString("bgcolor", "#ea617d");
        cancel.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgcolor)));
        ColorPicker = (ImageView) view.findViewById(R.id.colorPicker);
        this.view = view;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the last accepted tap at 5000 ms, a tap at 5600 ms gives 600 < 1000 and is
                // ignored, while one at 6100 ms dismisses the sheet.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                dismiss();
            }
        });

        // Each entry pairs a loaded Typeface for the preview with its asset path.
        // ChangeFontAdapter stores that path under "Font", and getFont and onDismiss later pass it
        // back to createFromAsset, so both must name the same asset.
        ArrayList<Typefacename> fontList = new ArrayList<>();
        Typeface font65 = Typeface.createFromAsset(getContext().getAssets(), "littletroublegirl.ttf");
        fontList.add(new Typefacename(font65,"littletroublegirl.ttf"));

        Typeface font1 = Typeface.createFromAsset(getContext().getAssets(), "GrandHotel-Regular.otf");
        fontList.add(new Typefacename(font1,"GrandHotel-Regular.otf"));

        Typeface font45= Typeface.createFromAsset(getContext().getAssets(), "Gweneth embassy.ttf");
        fontList.add(new Typefacename(font45,"Gweneth embassy.ttf"));

        Typeface font55= Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        fontList.add(new Typefacename(font55,"OpenSans-Regular.ttf"));

        Typeface font2= Typeface.createFromAsset(getContext().getAssets(), "Qarmic_sans_Abridged.ttf");
        fontList.add(new Typefacename(font2,"Qarmic_sans_Abridged.ttf"));

        Typeface font85 = Typeface.createFromAsset(getContext().getAssets(), "PTC55F.ttf");
        fontList.add(new Typefacename(font85,"PTC55F.ttf"));

        Typeface font95 = Typeface.createFromAsset(getContext().getAssets(), "QuickCamping-PersonalUse.otf");
        fontList.add(new Typefacename(font95,"QuickCamping-PersonalUse.otf"));

        Typeface font4 = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Black.ttf");
        fontList.add(new Typefacename(font4,"Roboto-Black.ttf"));

        Typeface font3 = Typeface.createFromAsset(getContext().getAssets(), "Rochester-Regular.otf");
        fontList.add(new Typefacename(font3,"Rochester-Regular.otf"));

        Typeface font5 = Typeface.createFromAsset(getContext().getAssets(), "bakery.otf");
        fontList.add(new Typefacename(font5,"bakery.otf"));

        Typeface font6 = Typeface.createFromAsset(getContext().getAssets(), "Beatiful Vibes.ttf");
        fontList.add(new Typefacename(font6,"Beatiful Vibes.ttf"));

        Typeface font7 = Typeface.createFromAsset(getContext().getAssets(), "Caramelia.ttf");
        fontList.add(new Typefacename(font7,"Caramelia.ttf"));

        Typeface font8 = Typeface.createFromAsset(getContext().getAssets(), "Emixvade.ttf");
        fontList.add(new Typefacename(font8,"Emixvade.ttf"));

        Typeface font10 = Typeface.createFromAsset(getContext().getAssets(), "Gweneth embassy.ttf");
        fontList.add(new Typefacename(font10,"Gweneth embassy.ttf"));

        Typeface font11 = Typeface.createFromAsset(getContext().getAssets(), "Holiday.ttf");
        fontList.add(new Typefacename(font11,"Holiday.ttf"));

        Typeface font13 = Typeface.createFromAsset(getContext().getAssets(), "KurriIslandCapsPERSONAL-Black.ttf");
        fontList.add(new Typefacename(font13,"KurriIslandCapsPERSONAL-Black.ttf"));

        Typeface font14 = Typeface.createFromAsset(getContext().getAssets(), "Montserrat-Regular.ttf");
        fontList.add(new Typefacename(font14,"Montserrat-Regular.ttf"));

        Typeface font15 = Typeface.createFromAsset(getContext().getAssets(), "QuickCamping-PersonalUse.otf");
        fontList.add(new Typefacename(font15,"QuickCamping-PersonalUse.otf"));

        Typeface font16 = Typeface.createFromAsset(getContext().getAssets(), "03467_Bahamas.ttf");
        fontList.add(new Typefacename(font16,"03467_Bahamas.ttf"));

        Handler handler = new Handler();
        // -1 starts the list with no row checked, so just opening the sheet saves no font.
        fontAdapter = new ChangeFontAdapter(getContext(),fontList,-1, this,calLayout,handler,l1,r1,rcvLayout,filter,drawer,cv);

        RecyclerView fontRecycler = (RecyclerView) view.findViewById(R.id.rcvChangeFont);
        fontRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        fontRecycler.setNestedScrollingEnabled(true);
        fontRecycler.setAdapter(fontAdapter);


        // Colors are "#RRGGBB" strings, handed unchanged to ChangeColorAdapter.
        ColorCodes.add("#00FFFF");
        ColorCodes.add("#808080");
        ColorCodes.add("#0FFF58");
        ColorCodes.add("#9C27B0");
        ColorCodes.add("#FF9800");
        ColorCodes.add("#04FABE");
        ColorCodes.add("#FA04B3");
        ColorCodes.add("#1E04FA");
        ColorCodes.add("#C2C2C6");
        ColorCodes.add("#FA8A05");
        ColorCodes.add("#ff0000");
        ColorCodes.add("#FFFF00");
        ColorCodes.add("#1E90FF");

        // The color list also starts at -1 with nothing checked. Its adapter also gets the
        // ColorPicker image, SelectedDate and the host views.
        ChangeColorAdapter colorAdapter=new ChangeColorAdapter(getContext(),ColorCodes,-1,calLayout,this,ColorPicker,handler,r1,rcvLayout,l1,SelectedDate,cv);
        RecyclerView colorRecycler = (RecyclerView) view.findViewById(R.id.rcvChangeColor);
        colorRecycler.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false));
        colorRecycler.setAdapter(colorAdapter);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Converts dp to pixels with the system display density and truncates toward zero: 10 dp at
     * density 2.75 gives 27.5, returned as 27.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
        // The host is notified before any restyling below, on every dismissal, Cancel included.
        callback.onDialogCallback();
        Typeface typeface = null;
        SharedPreferences prefs = getContext().getSharedPreferences("PREFS", MainActivity.MODE_PRIVATE);
        String font_path = prefs.getString("Font", "0");
        // Both keys fall back to "0", meaning nothing has been saved under them.
        String color_path = prefs.getString("color", "0");
        if (!font_path.equals("0") || !color_path.equals("0")) {
            // If only a color has been saved, typeface stays null and CalendarFont below receives
            // null.
            if(!font_path.equals("0")){
                typeface = Typeface.createFromAsset(getContext().getAssets(), font_path);
            }

            // Needs both a saved color and a selected date. With only a font saved nothing is
            // reapplied here, because ChangeFontAdapter already restyled calLayout when it bound
            // the checked row.
            if(!color_path.equals("0") && SelectedDate!=null) {
                CalendarFont cl=new CalendarFont(typeface,getContext(),1,SelectedDate);
                cl.replaceFonts(calLayout);
                // Redraws the calendar after its layout has been restyled.
                cv.updateCalendar();



            }

        }
    }
}
