/*
 * Shows one of four fixed sets of drawable images in a swipeable ViewPager, picking the set from
 * the launching intent's "position" extra (0 to 3). The adapter reads the same static listpos to
 * size and fill its pages. Back and next buttons step the pager one page. Save renders the
 * on-screen image layout to a JPEG file, and share does the same save and then sends that file.
 * The chk flag records which button started the flow, so that after a storage permission request
 * onRequestPermissionsResult can click that button again.
 */
package com.lanlevio.sim.network.packages.free;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UfonePager extends Activity {

    /**
     * Passed to requestPermissions and handed back as requestCode in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_STORAGE_PERMS = 303;
    UfonePagerAdapter adapter;
    ViewPager pager;
    RelativeLayout imagelayout1;
    LayoutInflater inflater;
    TouchImageView imageview;
    /**
     * True when save was tapped and false when share was tapped; it stays null until either is
     * tapped, which stops onRequestPermissionsResult from replaying a click.
     */
    Boolean chk;
    ImageView share, save, next, back, border;
    int screenheight, screenwidth;
    /**
     * Static and set in onCreate; the adapter's getCount and instantiateItem read it, so both
     * always use the same image array.
     */
    public static int listpos;
    File file;
    /**
     * Resolved once, when the activity object is created; saveImage appends folderName to it.
     */
    private String externalStorage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
    private String folderName = "/AllSimPackages/";
    int length = 0;
    int[] imageArray;

    /**
     * The four sets hold 14, 12, 10 and 8 images, matched to listpos values 0, 1, 2 and 3.
     */
    private int[] ufoneCall = new int[]{R.drawable.ufone_call_01, R.drawable.ufone_call_02, R.drawable.ufone_call_03, R.drawable.ufone_call_04,
            R.drawable.ufone_call_05, R.drawable.ufone_call_06, R.drawable.ufone_call_07, R.drawable.ufone_call_08,
            R.drawable.ufone_call_09, R.drawable.ufone_call_10, R.drawable.ufone_call_11, R.drawable.ufone_call_12,
            R.drawable.ufone_call_13, R.drawable.ufone_call_14};

    private int[] ufonenet = new int[]{R.drawable.ufone_net_01, R.drawable.ufone_net_02, R.drawable.ufone_net_03, R.drawable.ufone_net_04,
            R.drawable.ufone_net_05, R.drawable.ufone_net_06, R.drawable.ufone_net_07, R.drawable.ufone_net_08, R.drawable.ufone_net_09,
            R.drawable.ufone_net_10, R.drawable.ufone_net_11, R.drawable.ufone_net_12};

    private int[] smsufone = new int[]{R.drawable.ufone_sms_01, R.drawable.ufone_sms_02, R.drawable.ufone_sms_03, R.drawable.ufone_sms_04,
            R.drawable.ufone_sms_05, R.drawable.ufone_sms_06, R.drawable.ufone_sms_07, R.drawable.ufone_sms_08, R.drawable.ufone_sms_09,
            R.drawable.ufone_sms_10};

    private int[] ufonewingle = new int[]{R.drawable.ufone_code_01, R.drawable.ufone_code_02, R.drawable.ufone_code_03, R.drawable.ufone_code_04,
            R.drawable.ufone_code_05, R.drawable.ufone_code_06, R.drawable.ufone_code_07, R.drawable.ufone_code_08};

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jazz_pager);

        pager = (ViewPager) findViewById(R.id.pager);

        //--------------------Ad-----------------------
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adlayout);
        // The ad request is built and loaded whether or not a network is up; the connectivity
        // check below only shows or hides its container and the border image.
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        border = (ImageView) findViewById(R.id.imgborder);
        if (isConnectingToInternet()) {
            adLayout.setVisibility(View.VISIBLE);
            border.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
            border.setVisibility(View.GONE);
        }
        //-----------------------------------------------------

        pager = (ViewPager) findViewById(R.id.pager);

        share = (ImageView) findViewById(R.id.share);
        save = (ImageView) findViewById(R.id.save);
        next = (ImageView) findViewById(R.id.next);
        back = (ImageView) findViewById(R.id.back);

        // These are the display's pixel size. The locals shadow the fields, and the adapter
        // constructor copies them into the fields that instantiateItem reads when it scales each
        // page.
        DisplayMetrics mt = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mt);
        int screenwidth = mt.widthPixels;
        int screenheight = mt.heightPixels;

        // The launching intent must carry an extras bundle; if it has no "position" key, getInt
        // returns 0 and the first set is shown.
        listpos = this.getIntent().getExtras().getInt("position");

        this.getIntent().getIntExtra("position", 0);

        // Any value outside 0 to 3 leaves adapter null, so the pager gets no adapter.
        if (listpos == 0) {
            adapter = new UfonePagerAdapter(this, screenwidth, screenheight, ufoneCall);
        } else if (listpos == 1) {
            adapter = new UfonePagerAdapter(this, screenwidth, screenheight, ufonenet);
        } else if (listpos == 2) {
            adapter = new UfonePagerAdapter(this, screenwidth, screenheight, smsufone);
        } else if (listpos == 3) {
            adapter = new UfonePagerAdapter(this, screenwidth, screenheight, ufonewingle);
        }

        pager.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Steps back one page; on the first page this asks for item -1, which ViewPager
                // clamps to 0.
                int pagno = pager.getCurrentItem();
                pagno = pagno - 1;
                pager.setCurrentItem(pagno);

            }
        });
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int pagno = pager.getCurrentItem();
                pagno = pagno + 1;
                pager.setCurrentItem(pagno);

            }
        });

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Set before the permission check so that a later grant can replay this same
                // button.
                chk = true;
                // Without the storage permission the click stops here, and
                // onRequestPermissionsResult clicks save again once the permission is held.
                if (!hasPermissions()) {
                    requestNecessaryPermissions();
                    return;
                }

                try {
                    saveImage();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    // Marks this as a share, so saveImage shows no success toast.
                    chk = false;
                    if (!hasPermissions()) {
                        requestNecessaryPermissions();
                        return;
                    }

                    saveImage();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When the permission is held, file is the one the save just above wrote. An
                // IOException from saveImage is caught above, and this check then decides whether
                // anything is sent.
                if (!file.exists()) return;

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/*");
                // Hands the file over as a file Uri built from its path.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                try {
                    startActivity(Intent.createChooser(share, "Share photo"));
                } catch (Exception ex) {
                }

            }
        });
    }//END ONCREATE

    //---------------CHECK INTERNET------------------
    private boolean isConnectingToInternet() {
        // Returns true while the active network is connected or still connecting, and false when
        // there is no active network.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
            return true;
        return false;

    }


    //---------------PAGER ADAPTER--------------------------
    public class UfonePagerAdapter extends PagerAdapter {
        Context ctx;

        int[] imageArray;

        /**
         * Besides keeping the context and the array, it writes the screen size into the activity's
         * fields for instantiateItem.
         */
        public UfonePagerAdapter(Context ctx, int screenwidth, int screenheight, int[] imageArray) {
            super();
            this.ctx = ctx;
            UfonePager.this.screenwidth = screenwidth;
            UfonePager.this.screenheight = screenheight;
            this.imageArray = imageArray;
        }

        @Override
        public int getCount() {
            // The page count comes from listpos, not from the array passed to the constructor;
            // with listpos outside 0 to 3 the pager has no pages.
            if (listpos == 0)
                return ufoneCall.length;
            else if (listpos == 1)
                return ufonenet.length;
            else if (listpos == 2)
                return smsufone.length;
            else if (listpos == 3)
                return ufonewingle.length;
            return 0;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so this cast needs
            // the root of jazzimage to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // It is inflated without attaching, then added to the container by hand below,
            // matching the removeView in destroyItem.
            View itemView = inflater.inflate(R.layout.jazzimage, container, false);
            // Each call overwrites the shared imageview field, so it points at the page created
            // most recently, which may be an off-screen neighbour.
            imageview = (TouchImageView) itemView.findViewById(R.id.home_imageview);


            if (listpos == 0) {
                Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), ufoneCall[position]);
                // Scaled to the screen width plus 100 by the screen height, whatever the source's
                // shape; on a 1080x1920 screen every page becomes a 1180x1920 bitmap.
                bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100, screenheight, true);
                imageview.setImageBitmap(bmp);
            } else if (listpos == 1) {
                Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), ufonenet[position]);
                bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100, screenheight, true);
                imageview.setImageBitmap(bmp);
            } else if (listpos == 2) {
                Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), smsufone[position]);
                bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100, screenheight, true);
                imageview.setImageBitmap(bmp);
            } else if (listpos == 3) {
                Bitmap bmp = BitmapFactory.decodeResource(ctx.getResources(), ufonewingle[position]);
                bmp = Bitmap.createScaledBitmap(bmp, screenwidth + 100, screenheight, true);
                imageview.setImageBitmap(bmp);
            }

            container.addView(itemView);
            return itemView;

        }

        public void setPosition(int position) {
            // Sets the image on whichever page instantiateItem created last, taking the resource
            // from ufoneCall by index.
            imageview.setImageResource(ufoneCall[position]);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, using the key it returned.
            container.removeView((LinearLayout) object);

        }

    }

    //---------------SAVE IMAGE FUNCTION--------------------------------
    public static boolean isSdPresent() {
        // True only when the external storage state is exactly MEDIA_MOUNTED; every other state,
        // read-only included, counts as absent.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public static Bitmap loadBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        // The copy is made while the drawing cache is still enabled, because turning the cache off
        // discards it.
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private void saveImage() throws IOException {
        String _location;
        // With external storage mounted, images go to the AllSimPackages folder under the public
        // Pictures directory. Otherwise they go to a folder of the same name in the app's private
        // files directory.
        if (isSdPresent()) {
            File folder = new File(externalStorage + folderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            _location = externalStorage + folderName;
        } else {
            try {
                File myNewFolder = new File(getFilesDir() + folderName);
                if (!myNewFolder.exists()) {
                    myNewFolder.mkdir();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Desire folder in sd card not found", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            _location = getFilesDir() + folderName;
        }

        Calendar currentDate = Calendar.getInstance(); //Get the current date
        // The name is the current time down to the second, so two saves within the same second
        // write to the same file and the second one overwrites the first.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMMddHmmss");
        String dateNow = formatter.format(currentDate.getTime());

        // Stored in the field so the share handler can send the file just written.
        file = new File(_location + "/" + dateNow + ".9.JPEG");

        try {
            FileOutputStream fos;
            fos = new FileOutputStream(file);
            // Captures the imagelayout1 layout as it is drawn on screen, with any zoom or pan on
            // the image, not the original drawable.
            RelativeLayout saveimag = (RelativeLayout) findViewById(R.id.imagelayout1);
            saveimag.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(saveimag.getDrawingCache());
            saveimag.setDrawingCacheEnabled(false);
            // Written at JPEG quality 100. An IOException from close goes to the caller, while a
            // missing folder or file surfaces as the FileNotFoundException caught below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            // Only a save shows this toast; a share stays silent so the chooser appears on its
            // own.
            if(chk){
                Toast.makeText(UfonePager.this, "Successfully saved", Toast.LENGTH_LONG).show();
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(UfonePager.this, e.toString() + "Error", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * To inquire User for required runtime permissions.
     */
    private void requestNecessaryPermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Before Android M storage permission is granted at install time and there is nothing to
        // request at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, REQUEST_CODE_STORAGE_PERMS);
        }
    }

    /**
     * To check if all the permissions specified in the list are granted to the App.
     * @return boolean
     */

    private boolean hasPermissions() {
        final String[] allPermissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String perms : allPermissions) {
            // Returns false at the first permission not granted; with the single entry here, the
            // result is simply whether write storage is held.
            if (checkCallingOrSelfPermission(perms) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Callback from the request permission call.
     * Shows a toast when the storage permission was denied.
     * Once it is granted, runs the save or share that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts true, so an empty grantResults or any other request code leaves it true.
        boolean allowed = true;
        switch (requestCode) {
            case REQUEST_CODE_STORAGE_PERMS:
                for (int res : grantResults) {
                    // if user granted all permissions.
                    allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
                }
                break;
            default:
                break;
        }
        if (!allowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The toast appears only when the system says a rationale should be shown, so a denial
            // with "don't ask again" shows nothing.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                Toast.makeText(this, "Storage permission denied", Toast.LENGTH_SHORT).show();

        }
        // Replays the button that asked: save when chk is true, share when it is false. Checking
        // hasPermissions again means a denial does not loop back into another request.
        if (chk != null && hasPermissions()) (chk ? save : share).performClick();
    }
}//END MAIN CLASS
