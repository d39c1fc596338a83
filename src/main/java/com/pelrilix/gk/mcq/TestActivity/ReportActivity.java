/*
 * Shows the result of a finished test: it reads counts, title and time taken from the launching
 * Intent, fills the text views, and draws a three-bar chart of the correct, wrong and skipped
 * percentages. It searches the shared static PaperListActivity.paperList for the current paper so
 * it can offer the paper after it. The buttons close this screen, close the test screen too, go
 * home, or start TestActivity on that next paper. Sharing renders the main layout into a bitmap in
 * ShareResultTask, then hands it to a share chooser, gated on the storage permission through the
 * two static helpers.
 */
package com.pelrilix.gk.mcq.TestActivity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.activity.PaperListActivity;
import com.pelrilix.gk.pdf.MainActivity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dialogs.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class ReportActivity extends AppCompatActivity {
  public String timeTaken;
  public AdView adView;
  public Animation zoomOutAnimation;
  public Animation buttonAnimation;
  public int correctCount = 0;
  public int wrongCount = 0;
  public int skipCount = 0;
  public int totalQuestions;
  public String paperTitle;
  /**
   * These defaults stay when no matching paper has a successor. An empty nextPaperId is what the
   * next-topic button treats as "no next paper".
   */
  public String nextPaperName = "All Set Completed";
  public String nextPaperId = "";
  public String questionsText = "Great Job !!";
  /**
   * Filled only when a next paper exists, e.g. "Language - English Hindi" when both flags are set.
   * Otherwise it stays empty and its view shows an empty string.
   */
  public StringBuffer languages = new StringBuffer();
  /**
   * Passed on as the isEnglish/isHindi extras when the next paper is started.
   */
  public boolean hasEnglish = false;
  public boolean hasHindi = false;
  public LoadingDialog progressDialog;

  /**
   * Static with an explicit activity parameter so both the click listeners and the inner task can
   * call it. It returns true only when WRITE_EXTERNAL_STORAGE is granted.
   */
  public static boolean hasStoragePermission(ReportActivity reportActivity) {
    return ContextCompat.checkSelfPermission(reportActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * The request uses code 1 and its result arrives later, so the share tap that triggered it does
   * not itself start ShareResultTask.
   */
  public static void requestStoragePermission(ReportActivity reportActivity) {
    ActivityCompat.requestPermissions(reportActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must come before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(com.pelrilix.gk.R.layout.activity_report);
    // FLAG_SECURE blocks system screenshots. Sharing works anyway because
    // ShareResultTask draws the layout itself.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    zoomOutAnimation = AnimationUtils.loadAnimation(ReportActivity.this, com.pelrilix.gk.R.anim.zoomout_anim);
    buttonAnimation = AnimationUtils.loadAnimation(ReportActivity.this, com.pelrilix.gk.R.anim.button_animation);
    findViewById(com.pelrilix.gk.R.id.badge_icon).startAnimation(zoomOutAnimation);
    findViewById(com.pelrilix.gk.R.id.congratulation_tv).startAnimation(buttonAnimation);

    progressDialog = new LoadingDialog(ReportActivity.this, R.style.Custom);
    // Missing int extras default to 0. Missing string extras give null, which prints as "null" in
    // the timer label.
    totalQuestions = getIntent().getIntExtra("total", 0);
    correctCount = getIntent().getIntExtra("correct", 0);
    wrongCount = getIntent().getIntExtra("wrong", 0);
    skipCount = getIntent().getIntExtra("skip", 0);
    paperTitle = getIntent().getStringExtra("title");
    timeTaken = getIntent().getStringExtra("timetaken");

    adView = findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);

    // Find the paper following the current one to offer it as the next topic
    for (int i = 0; i < PaperListActivity.paperList.size(); i++) {
      String title = PaperListActivity.paperList.get(i).getPaperName();
      if (title.equals(paperTitle)) {
        if (i != PaperListActivity.paperList.size() - 1) {
          nextPaperName = PaperListActivity.paperList.get(i + 1).getPaperName();
          nextPaperId = String.valueOf(PaperListActivity.paperList.get(i + 1).getPaperId());
          languages.append("Language - ");
          if (PaperListActivity.paperList.get(i + 1).isEnglish()) {
            languages.append("English ");
            hasEnglish = true;
          }
          if (PaperListActivity.paperList.get(i + 1).isHindi()) {
            languages.append("Hindi");
            hasHindi = true;
          }
          questionsText = "Questions - " + PaperListActivity.paperList.get(i + 1).getCountQuestion();
          break;
        }
      }
    }

    TextView titleNextTv = findViewById(R.id.title_next_tv);
    // Concatenating with "" turns each value into a String; for languages it yields the buffer's
    // text.
    titleNextTv.setText("" + nextPaperName);
    TextView langQuestionNextTv = findViewById(R.id.lang_question_next_tv);
    langQuestionNextTv.setText("" + languages);
    TextView totalQuestionNextTv = findViewById(R.id.total_question_next_tv);
    totalQuestionNextTv.setText(questionsText);
    TextView paperNameTv = findViewById(R.id.paper_name);
    paperNameTv.setText(paperTitle);

    Date date = Calendar.getInstance().getTime();
    // Day, abbreviated month name and four-digit year, in the default locale.
    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
    String curDate = formatter.format(date);
    TextView dateTv = findViewById(R.id.data_tv);
    dateTv.setText(curDate + "");

    TextView correctTv = findViewById(R.id.correct_q_tv);
    correctTv.setText("" + correctCount);

    TextView wrongTv = findViewById(R.id.wrong_q_tv);
    wrongTv.setText("" + wrongCount);

    TextView skipTv = findViewById(R.id.skip_qu_tv);
    skipTv.setText("" + skipCount);

    TextView timerTv = findViewById(R.id.timer);
    timerTv.setText("Time taken : " + timeTaken);

    BarChart chart = findViewById(R.id.piechart);

    ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
    // Each count becomes a share of the total, e.g. 7 correct, 2 wrong and 1 skipped out of 10
    // give 70, 20 and 10.
    float correctRatio = ((correctCount * 100f) / totalQuestions);
    float wrongRatio = ((wrongCount * 100f) / totalQuestions);
    float skipRatio = ((skipCount * 100f) / totalQuestions);

    TextView accuracyTv = findViewById(R.id.total_question_tv);
    // Accuracy counts only attempted questions: 7 correct and 2 wrong give round(700 / 9) =
    // round(77.78) = 78%. The guard avoids dividing by zero when nothing was attempted, leaving
    // the view's layout text.
    if (correctCount != 0 || wrongCount != 0)
      accuracyTv.setText("Accuracy - " + Math.round((correctCount * 100f / (correctCount + wrongCount))) + "%");

    // The x-indexes 0, 1 and 2 must stay in the same order as the labels and as barColors.
    entries.add(new BarEntry(correctRatio, 0));
    entries.add(new BarEntry(wrongRatio, 1));
    entries.add(new BarEntry(skipRatio, 2));

    // This label never appears on screen because the legend is disabled below.
    BarDataSet dataset = new BarDataSet(entries, "Number Of Employees");

    int[] barColors = {Color.rgb(108, 157, 31), Color.rgb(216, 57, 24), Color.rgb(1, 57, 84)};

    ArrayList<String> labels = new ArrayList<String>();
    labels.add("Correct");
    labels.add("Wrong");
    labels.add("Skipped");


    // BarData matches each label to the entry with the same x-index.
    BarData data = new BarData(labels, dataset); // MPAndroid library
    chart.setDescription("");
    PercentFormatter valueFormatter = new PercentFormatter();
    // Every data set gets the PercentFormatter, so bar values are drawn as percentages.
    for (Iterator iterator = data.getDataSets().iterator(); iterator.hasNext();) {
      IBarDataSet chartDataSet = (IBarDataSet) iterator.next();
      chartDataSet.setValueFormatter(valueFormatter);
    }
    chart.getLegend().setEnabled(false);
    chart.setData(data);


    // Colors are applied to the same dataset object the chart already holds, so they take effect
    // when the animation redraws it.
    ArrayList<Integer> colors = new ArrayList<Integer>();
    for (int c : barColors)
      colors.add(c);

    dataset.setColors(colors);
    dataset.setValueTextColor(Color.WHITE);

    dataset.setValueTextSize(10f);

    // Animate the chart along both axes for one second
    ChartAnimator chartAnimator = chart.getAnimator();
    ObjectAnimator animatorY = ObjectAnimator.ofFloat(chartAnimator, "phaseY", new float[]{0.0F, 1.0F});
    long duration = 1000;
    animatorY.setDuration(duration);
    ObjectAnimator animatorX = ObjectAnimator.ofFloat(chartAnimator, "phaseX", new float[]{0.0F, 1.0F});
    animatorX.setDuration(duration);
    animatorY.addUpdateListener(animation -> chart.invalidate());
    animatorX.start();
    animatorY.start();

    findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Closes only this screen.
        finish();
      }
    });

    findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Closes the test screen through its static instance, then this one.
        TestActivity.instance.finish();
        finish();
      }
    });

    findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ReportActivity.this, MainActivity.class);
        // CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and removes the
        // activities above it. This screen calls no finish() itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      }
    });

    findViewById(R.id.btn_next_topic).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // An empty id means onCreate found no next paper, so only the test screen closes.
        // Otherwise the old test is closed and a new TestActivity starts with the next paper's id,
        // name and language flags, plus PaperListActivity's static nestedId.
        if (nextPaperId.equals("")) {
          TestActivity.instance.finish();
        } else {
          TestActivity.instance.finish();
          Intent intent = new Intent(ReportActivity.this, TestActivity.class);
          intent.putExtra("nestedId", PaperListActivity.nestedId);
          intent.putExtra("paper_id", nextPaperId);
          intent.putExtra("title", nextPaperName);
          // The bookmark status is sent as the string "false", not as a boolean.
          intent.putExtra("bookMarkStatus", "false");
          intent.putExtra("isEnglish", hasEnglish);
          intent.putExtra("isHindi", hasHindi);
          startActivity(intent);
        }
        finish();
      }
    });


    // Both share buttons run identical logic: animate, then share if permitted or else request
    // permission.
    findViewById(R.id.button_share_result).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        findViewById(R.id.button_share_result).startAnimation(zoomOutAnimation);
        if (hasStoragePermission(ReportActivity.this))
          new ShareResultTask().execute();
        else
          requestStoragePermission(ReportActivity.this);
      }
    });

    findViewById(R.id.share_result).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        findViewById(R.id.share_result).startAnimation(zoomOutAnimation);
        if (hasStoragePermission(ReportActivity.this))
          new ShareResultTask().execute();
        else
          requestStoragePermission(ReportActivity.this);
      }
    });
  }

  /**
   * Runs in three steps. onPreExecute on the UI thread draws the layout into bitmap,
   * doInBackground saves and shares it, and onPostExecute hides the dialog. The bitmap field
   * carries the image between the steps.
   */
  public class ShareResultTask extends AsyncTask<String, Integer, String> {

    public Bitmap bitmap;

    @Override
    public void onPreExecute() {
      progressDialog.show();
      // Render the result layout into a bitmap for sharing
      RelativeLayout relativeLayout = findViewById(R.id.main_layout);
      // Uses the layout's current size, so the view must already be laid out. A zero width or
      // height makes createBitmap throw.
      int h = relativeLayout.getHeight();
      int w = relativeLayout.getWidth();
      bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      Canvas c = new Canvas(bitmap);
      // Fills the canvas first with the layout's background, or white when there is none, so the
      // shared image has an opaque base.
      Drawable bg = relativeLayout.getBackground();
      if (bg != null)
        bg.draw(c);
      else
        c.drawColor(Color.WHITE);
      relativeLayout.draw(c);
    }

    @Override
    public String doInBackground(String... params) {

      // The permission is checked again here. Without it, the task requests it and returns without
      // sharing.
      if (hasStoragePermission(ReportActivity.this)) {
        try {
          String appName = ReportActivity.this.getApplication().getResources().getString(R.string.app_name);
          String shareText = "Hey! I'm using " + appName + " to prepare for my exams. It's completely *FREE* and great. You should download it and try it. \n\n CLICK  HERE TO *DOWNLOAD* *NOW* \uD83D\uDCF1 http://play.google.com/store/apps/details?id=" + ReportActivity.this.getApplicationContext().getPackageName();
          File file = new File(ReportActivity.this.getCacheDir() + "/Image.png");
          FileOutputStream stream = new FileOutputStream(file);
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
          stream.close();
          // insertImage stores the bitmap in the shared media store and returns a content URI
          // string, which becomes EXTRA_STREAM. If it returns null, Uri.parse throws and the catch
          // below handles it.
          Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(ReportActivity.this.getContentResolver(), bitmap, "Title", null));
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_SEND);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          // The wildcard type lets any app receive both the image and the text.
          intent.setType("*/*");
          intent.putExtra(Intent.EXTRA_TEXT, shareText);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          ReportActivity.this.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        requestStoragePermission(ReportActivity.this);
      }
      return null;
    }

    @Override
    public void onPostExecute(String result) {
      // Runs on the UI thread after doInBackground, whether or not sharing succeeded.
      progressDialog.dismiss();
    }
  }

}
