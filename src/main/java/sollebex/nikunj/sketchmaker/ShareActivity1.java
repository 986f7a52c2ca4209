/*
 * Shows the image found at the static path and offers buttons that send it to other apps through
 * ACTION_SEND intents. Most share handlers first check with appInstalledOrNot that their target
 * package is installed, then build an intent limited to that package, and show a toast otherwise.
 * path must be set before this activity starts, since onCreate and every share handler read it.
 * Home and Back both close the screen with a reverse slide animation. Ads load only when the
 * "bool" flag written by Main2Activity is true in default SharedPreferences.
 */
package sollebex.nikunj.sketchmaker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity1 extends AppCompatActivity {

    ImageView share_whatsapp,share_facebook,share_instagram,share_skype,share_twitter, share_pinterest;
    TextView tvhome;

    /**
     * Starts false for each new instance, so the delayed post below runs at most once per
     * instance.
     */
    boolean showing;
    /**
     * Posted by onCreate with a 300 ms delay.
     */
    private Runnable showAdRunnable;

    ImageView ivmainimage;
    public static String path;

    String TAG;

    SharedPreferences preferences;

    //Ads
    public void loadads() {
        // Same as Main2Activity.loadads: builds a child-directed interstitial and shows it as soon
        // as it loads.
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

        AdRequest adRequests = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();

        interstitialAds.loadAd(adRequests);
        interstitialAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });

    }
    InterstitialAd interstitialAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_share1);

        //Ads
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to false when Main2Activity has never written the flag.
        if (preferences.getBoolean("bool", false)) {
            loadads();
        }
        if(!showing) {
            showing=true;
            new Handler().postDelayed(showAdRunnable,300);
        }

        tvhome=findViewById(R.id.tvhome);
        ivmainimage=findViewById(R.id.ivshareimage);
        share_whatsapp=findViewById(R.id.sharewhatsapp);
        share_facebook=findViewById(R.id.share_facebook);
        share_instagram=findViewById(R.id.share_instagram);
        share_skype=findViewById(R.id.share_skype);
        share_twitter=findViewById(R.id.share_twitter);
        share_pinterest=findViewById(R.id.share_pinterest);

        tvhome.setOnClickListener(new HomeClickListener());
        share_whatsapp.setOnClickListener(new WhatsappShareListener());
        share_facebook.setOnClickListener(new FacebookShareListener());
        share_instagram.setOnClickListener(new InstagramShareListener());
        share_skype.setOnClickListener(new SkypeShareListener());
        share_twitter.setOnClickListener(new TwitterShareListener());
        share_pinterest.setOnClickListener(new GoogleShareListener());
        // decodeFile returns null when the file is missing or cannot be decoded, which leaves the
        // ImageView empty.
        ivmainimage.setImageBitmap(BitmapFactory.decodeFile(path));
    }


    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, which is turned
     * into false; any other exception propagates.
     */
    private boolean appInstalledOrNot(String packageName) {
        boolean app_installed;
        try {
            getPackageManager().getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

//    /////////////sharelisteners/////////////////

    class  HomeClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            // overridePendingTransition must follow finish() directly to replace the default exit
            // animation.
            finish();
            overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
        }
    }

    /**
     * Each of these listeners only forwards to its matching initShareIntent method. The
     * share_pinterest button is wired to GoogleShareListener.
     */
    class TwitterShareListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            initShareIntenttwitter();
        }
    }

    class SkypeShareListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            initShareIntentskype();
        }
    }

    class InstagramShareListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            initShareIntentinstagram();
        }
    }

    class FacebookShareListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            initShareIntentFacebook();
        }
    }

    class WhatsappShareListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if(appInstalledOrNot("com.whatsapp"))
            {
                Uri imageUri = Uri.parse(path);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setType("image/jpeg");
                shareIntent.setPackage("com.whatsapp");

                // Covers a package that is installed but has no activity for this send action,
                // even though the install check passed.
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ShareActivity1.this, "Kindly install whatsapp first", Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(ShareActivity1.this, "Kindly install whatsapp first", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class GoogleShareListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view) {
            initShareIntentgoogle();
        }
    }


    private void initShareIntentFacebook()
    {
        if(appInstalledOrNot("com.facebook.katana"))
        {
            Intent photoshare = new Intent();
            photoshare.setAction(Intent.ACTION_SEND);
            photoshare.setType("text");
            photoshare.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            photoshare.setType("image/jpeg");
            photoshare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoshare.setPackage("com.facebook.katana");
            startActivity(Intent.createChooser(photoshare, "send"));
        } else
        {
            Toast.makeText(ShareActivity1.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }




    }

    /**
     * Same intent shape as initShareIntentFacebook, differing only in the package checked and
     * targeted.
     */
    private void initShareIntentinstagram()
    {
        if(appInstalledOrNot("com.instagram.android"))
        {
            Intent photoshare = new Intent();
            photoshare.setAction(Intent.ACTION_SEND);
            photoshare.setType("text");
            photoshare.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            photoshare.setType("image/jpeg");
            photoshare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoshare.setPackage("com.instagram.android");
            startActivity(Intent.createChooser(photoshare, "send"));
        }else
        {
            Toast.makeText(ShareActivity1.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Same intent shape as initShareIntentFacebook, for the package checked below.
     */
    private void initShareIntentskype()
    {
        if(appInstalledOrNot("com.skype.raider")) {
            Intent photoshare = new Intent();
            photoshare.setAction(Intent.ACTION_SEND);
            photoshare.setType("text");
            photoshare.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            photoshare.setType("image/jpeg");
            photoshare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoshare.setPackage("com.skype.raider");
            startActivity(Intent.createChooser(photoshare, "send"));
        }
        else
        {
            Toast.makeText(ShareActivity1.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same intent shape as initShareIntentFacebook, for another package.
     */
    private void initShareIntentlinkedin()
    {
        if(appInstalledOrNot("com.linkedin.android"))
        {
            Intent photoshare = new Intent();
            photoshare.setAction(Intent.ACTION_SEND);
            photoshare.setType("text");
            photoshare.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            photoshare.setType("image/jpeg");
            photoshare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoshare.setPackage("com.linkedin.android");
            startActivity(Intent.createChooser(photoshare, "send"));
        }
        else
        {
            Toast.makeText(ShareActivity1.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Same intent shape as initShareIntentFacebook, for another package.
     */
    private void initShareIntenttwitter()
    {
        if(appInstalledOrNot("com.twitter.android")) {
            Intent photoshare = new Intent();
            photoshare.setAction(Intent.ACTION_SEND);
            photoshare.setType("text");
            photoshare.putExtra(Intent.EXTRA_TEXT, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_TITLE, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_SUBJECT, "www.google.com");
            photoshare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            photoshare.setType("image/jpeg");
            photoshare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            photoshare.setPackage("com.twitter.android");
            startActivity(Intent.createChooser(photoshare, "send"));
        }
        else
        {
            Toast.makeText(ShareActivity1.this, "Sorry You have No Application Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Has no install check and no package restriction, so the chooser lists every app that accepts
     * image/png. imgurl is used only in the log line.
     */
    private void initShareIntentgoogle(){
        Uri imgurl = Uri.parse(path);
        Log.e("uri", imgurl.toString() + ":" + "*" + "*" + "*" + "*" + ":" + path);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        share.putExtra(Intent.EXTRA_SUBJECT, "Created by Typography!");

        startActivity(Intent.createChooser(share, "Share your creation using:"));

    }

    /**
     * Queries every activity that handles a text/plain send and builds one intent per package with
     * package-specific extras. For the two mail packages the body goes through Uri.encode, so "a
     * b" arrives as "a%20b". If the query finds nothing, no chooser is started.
     */
    private void shareItem(String subject, String text) {
        final String yourmsg = subject + " " + text;
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(shareIntent, 0);

        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();

            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                if ("com.twitter.android".equals(packageName)) {
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, yourmsg);
                } else if ("com.google.android.gm".equals(packageName)) {
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, Uri.encode(subject + "\r\n" + text));
                } else if ("com.android.email".equals(packageName)) {
                    targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, Uri.encode(subject + "\n" + text));
                } else {
                    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, yourmsg);
                }

                targetedShareIntent.setPackage(packageName);
                targetedShareIntents.add(targetedShareIntent);
            }

            // The list holds one intent per ResolveInfo and is known to be non-empty, so remove(0)
            // succeeds. With three packages, the first becomes the chooser's main intent and the
            // other two become EXTRA_INITIAL_INTENTS.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share");

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
            startActivityForResult(chooserIntent, 0);
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() has begun finishing, so the reverse slide replaces the
        // default exit animation.
        overridePendingTransition(R.anim.slide_out_rev, R.anim.slide_in_rev);
    }
}
