package app.qrcode.ui;

import android.view.View;
import android.widget.EditText;

import altelix.app.tools.qrcodereader.PreviewActivity;

/**
 * 입력 카드의 확인 버튼 리스너. 입력한 타이틀과 내용을 미리보기 텍스트뷰에 복사해
 * 표시하고 입력 카드를 닫는다.
 */
public final class PreviewInputClickListener implements View.OnClickListener {

        private final PreviewActivity activity;
        private final EditText contentEdit;
        private final EditText titleEdit;

        public PreviewInputClickListener(PreviewActivity act, EditText titleEdit, EditText contentEdit) {
            this.activity = act;
            this.titleEdit = titleEdit;
            this.contentEdit = contentEdit;
        }

        @Override
        public void onClick(View v) {
            final PreviewActivity act4 = activity;
            act4.titleText.setText(titleEdit.getText());
            act4.contentText.setText(contentEdit.getText());
            // Marks text as entered, so the next PDF capture shows title and content and the input
            // card reopens pre-filled.
            act4.unusedFlag = true;
            act4.titleText.setVisibility(View.VISIBLE);
            act4.contentText.setVisibility(View.VISIBLE);
            // The card is closed only if snackbar was set when it opened.
            if(null!= act4.snackbar){
                act4.snackbar.dismiss();
            }
        }
    }
