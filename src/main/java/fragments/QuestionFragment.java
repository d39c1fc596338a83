package fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrilix.gk.R;
import com.pelrilix.gk.mcq.TestActivity.TestActivity;
import com.pelrilix.gk.mcq.models.Questions;

import app.widget.MaterialRadioButton;

/**
 * One question page. The page gets only its index under "val" and reads the question from
 * TestActivity.questions, in the language TestActivity.isEnglishShown selects. The first pick is
 * kept on the question itself, so a rebuilt page (language toggle, swiping back) shows it again.
 */
public class QuestionFragment extends Fragment {
    public static final String RIGHT_COLOR = "#2E7D32";
    public static final String WRONG_COLOR = "#C62828";

    public Questions question;
    public String[] englishOptions;
    public String[] hindiOptions;
    public String[] shownOptions;
    public RadioGroup optionsGroup;
    public MaterialRadioButton[] optionButtons = new MaterialRadioButton[5];
    public View explanationLayout;
    public TextView explanationTv;
    public ToneGenerator toneGenerator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        int position = getArguments().getInt("val");
        // A page restored before the questions are loaded stays empty.
        if (position >= TestActivity.questions.size()) {
            return view;
        }
        question = TestActivity.questions.get(position);
        boolean english = TestActivity.isEnglishShown;
        TextView numberTv = view.findViewById(R.id.question_number_tv);
        numberTv.setText("Q. " + (position + 1) + "/" + TestActivity.questions.size());
        showText(view.findViewById(R.id.direction_tv), english ? question.getDirection() : question.getDirectionHindi());
        showText(view.findViewById(R.id.question_tv), english ? question.getQuestion() : question.getQuestionHindi());
        englishOptions = new String[]{question.getOption1(), question.getOption2(), question.getOption3(), question.getOption4(), question.getOption5()};
        hindiOptions = new String[]{question.getOption1Hindi(), question.getOption2Hindi(), question.getOption3Hindi(), question.getOption4Hindi(), question.getOption5Hindi()};
        shownOptions = english ? englishOptions : hindiOptions;
        optionsGroup = view.findViewById(R.id.options_group);
        int[] ids = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4, R.id.option_5};
        for (int i = 0; i < ids.length; i++) {
            final int index = i;
            optionButtons[i] = view.findViewById(ids[i]);
            optionButtons[i].setUseMaterialThemeColors(true);
            showText(optionButtons[i], shownOptions[i]);
            optionButtons[i].setOnClickListener(v -> pick(index));
        }
        explanationLayout = view.findViewById(R.id.explanation_layout);
        explanationTv = view.findViewById(R.id.explanation_tv);
        explanationTv.setText(english ? question.getAnsExplaintion() : question.getAnsExplaintionHindi());
        if (question.getIsSelected() != null) {
            showAnswer();
        }
        return view;
    }

    // Empty texts hide their view, so only the options that are present are offered.
    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void pick(int index) {
        if (question.getIsSelected() != null) {
            // The first choice stands; this undoes the radio button's own toggle.
            showAnswer();
            return;
        }
        question.setIsSelected(shownOptions[index]);
        // The same rule as SubmitAnswersTask: the answer in either language counts.
        boolean right = shownOptions[index].equals(question.getIsAnswer()) || shownOptions[index].equals(question.getIsAnswerHindi());
        question.setIsSelectedColor(right ? RIGHT_COLOR : WRONG_COLOR);
        SharedPreferences settings = requireContext().getSharedPreferences("my_pref", Context.MODE_PRIVATE);
        if (settings.getBoolean("is_sound", false) && !question.isSound()) {
            question.setSound(true);
            playSound();
        }
        if (!right && settings.getBoolean("is_vibration", false)) {
            Vibrator vibrator = (Vibrator) requireContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(300);
        }
        showAnswer();
        TestActivity.questionAdapter.notifyDataSetChanged();
    }

    private void playSound() {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            // No audio output can be had; the pick goes on silently.
        }
    }

    // Marks the right option green and the chosen one in its stored colour, then locks the page.
    private void showAnswer() {
        for (int i = 0; i < optionButtons.length; i++) {
            MaterialRadioButton button = optionButtons[i];
            button.setEnabled(false);
            if (matches(i, question.getIsAnswer(), question.getIsAnswerHindi())) {
                button.setTextColor(Color.parseColor(RIGHT_COLOR));
            }
            if (matches(i, question.getIsSelected(), question.getIsSelected())) {
                optionsGroup.check(button.getId());
                button.setTextColor(Color.parseColor(question.getIsSelectedColor()));
            }
        }
        explanationLayout.setVisibility(TextUtils.isEmpty(explanationTv.getText()) ? View.GONE : View.VISIBLE);
    }

    // An option matches by its English text or its Hindi twin.
    private boolean matches(int i, String english, String hindi) {
        return (englishOptions[i] != null && englishOptions[i].equals(english))
                || (hindiOptions[i] != null && hindiOptions[i].equals(hindi));
    }

    @Override
    public void onDestroy() {
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        super.onDestroy();
    }
}
