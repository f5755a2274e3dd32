package com.LorsaLix.remotesetting.channelsetting.facecontrol;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.base.P2PV3DCMBaseView;
import com.LorsaLix.utils.P2PV3DCMUploadProgressBarView;
import com.mobile.basesdk.bean.FaceLibraryInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Form of the face deployment screen: the face photo, the face library, and the person's name,
 * sex, birth date, nation, country, area, card type and number, address and company. Typed text is
 * passed to the delegate as it changes; choices and the photo are made by the delegate, which
 * writes the chosen text back here. The upload progress overlay is faceDeploymentCircleProgressBarView.
 */
public class P2PV3DCMFaceDeploymentView extends P2PV3DCMBaseView {

    private static final int TYPE_FACE_LIBRARY = 100;
    private static final int TYPE_NATION = 200;
    private static final int TYPE_CARD = 300;
    private static final int TYPE_SEX = 400;
    private static final int TYPE_COUNTRY = 500;
    private static final int DIALOG_TYPE_PHOTO = 0;
    private static final int CHOOSE_TYPE_PHOTO = 0;

    public P2PV3DCMUploadProgressBarView faceDeploymentCircleProgressBarView;

    private ImageView imgBack;
    private ImageView imgPhoto;
    private ImageView imgClearPhoto;
    private TextView tvLibrary;
    private EditText etName;
    private TextView tvSex;
    private TextView tvBirth;
    private RelativeLayout rlNation;
    private TextView tvNation;
    private TextView tvCountry;
    private RelativeLayout rlArea;
    private TextView tvArea;
    private TextView tvCardType;
    private EditText etCardId;
    private EditText etAddress;
    private EditText etCompany;
    private TextView tvSubmit;
    private DatePickerDialog birthDialog;

    public interface MfrmFaceDeploymentViewDelegate {
        void onClickBack();

        void onClickClearPhoto();

        /**
         * selectType: 100 face library, 200 nation, 300 card type, 400 sex, 500 country.
         */
        void onClickType(int selectType);

        void onClickArea();

        void onSubmitClicked();

        void showGetPicDialog(int dialogType, int chooseType);

        void updateName(String name);

        void updateCardId(String cardId);

        void updateAddress(String address);

        void updateCompany(String company);
    }

    public P2PV3DCMFaceDeploymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.p2pv3_dcm_view_face_deployment, this);
    }

    @Override
    protected void initViews() {
        imgBack = view.findViewById(R.id.img_back);
        imgPhoto = view.findViewById(R.id.img_face_photo);
        imgClearPhoto = view.findViewById(R.id.img_face_photo_clear);
        tvLibrary = view.findViewById(R.id.tv_face_library);
        etName = view.findViewById(R.id.et_face_name);
        tvSex = view.findViewById(R.id.tv_face_sex);
        tvBirth = view.findViewById(R.id.tv_face_birth);
        rlNation = view.findViewById(R.id.rl_face_nation);
        tvNation = view.findViewById(R.id.tv_face_nation);
        tvCountry = view.findViewById(R.id.tv_face_country);
        rlArea = view.findViewById(R.id.rl_face_area);
        tvArea = view.findViewById(R.id.tv_face_area);
        tvCardType = view.findViewById(R.id.tv_face_card_type);
        etCardId = view.findViewById(R.id.et_face_card_id);
        etAddress = view.findViewById(R.id.et_face_address);
        etCompany = view.findViewById(R.id.et_face_company);
        tvSubmit = view.findViewById(R.id.tv_face_submit);
        faceDeploymentCircleProgressBarView = view.findViewById(R.id.face_deployment_progress_view);
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        imgPhoto.setOnClickListener(this);
        imgClearPhoto.setOnClickListener(this);
        tvLibrary.setOnClickListener(this);
        tvSex.setOnClickListener(this);
        tvBirth.setOnClickListener(this);
        tvNation.setOnClickListener(this);
        tvCountry.setOnClickListener(this);
        tvArea.setOnClickListener(this);
        tvCardType.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        etName.addTextChangedListener(new Watcher() {
            @Override
            void changed(String text) {
                if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                    ((MfrmFaceDeploymentViewDelegate) delegate).updateName(text);
                }
            }
        });
        etCardId.addTextChangedListener(new Watcher() {
            @Override
            void changed(String text) {
                if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                    ((MfrmFaceDeploymentViewDelegate) delegate).updateCardId(text);
                }
            }
        });
        etAddress.addTextChangedListener(new Watcher() {
            @Override
            void changed(String text) {
                if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                    ((MfrmFaceDeploymentViewDelegate) delegate).updateAddress(text);
                }
            }
        });
        etCompany.addTextChangedListener(new Watcher() {
            @Override
            void changed(String text) {
                if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
                    ((MfrmFaceDeploymentViewDelegate) delegate).updateCompany(text);
                }
            }
        });
    }

    @Override
    public void initData(Object... params) {
    }

    @Override
    protected void onClickListener(View v) {
        if (!(delegate instanceof MfrmFaceDeploymentViewDelegate)) {
            return;
        }
        MfrmFaceDeploymentViewDelegate listener = (MfrmFaceDeploymentViewDelegate) delegate;
        int id = v.getId();
        if (id == R.id.img_back) {
            listener.onClickBack();
        } else if (id == R.id.img_face_photo) {
            listener.showGetPicDialog(DIALOG_TYPE_PHOTO, CHOOSE_TYPE_PHOTO);
        } else if (id == R.id.img_face_photo_clear) {
            listener.onClickClearPhoto();
        } else if (id == R.id.tv_face_library) {
            listener.onClickType(TYPE_FACE_LIBRARY);
        } else if (id == R.id.tv_face_nation) {
            listener.onClickType(TYPE_NATION);
        } else if (id == R.id.tv_face_card_type) {
            listener.onClickType(TYPE_CARD);
        } else if (id == R.id.tv_face_sex) {
            listener.onClickType(TYPE_SEX);
        } else if (id == R.id.tv_face_country) {
            listener.onClickType(TYPE_COUNTRY);
        } else if (id == R.id.tv_face_area) {
            listener.onClickArea();
        } else if (id == R.id.tv_face_birth) {
            showBirthDialog();
        } else if (id == R.id.tv_face_submit) {
            listener.onSubmitClicked();
        }
    }

    private void showBirthDialog() {
        Calendar calendar = Calendar.getInstance();
        birthDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                tvBirth.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        birthDialog.show();
    }

    /**
     * The first library is shown as chosen.
     */
    public void initTypeList(List<FaceLibraryInfo> faceLibraryInfoList) {
        if (faceLibraryInfoList != null && !faceLibraryInfoList.isEmpty() && faceLibraryInfoList.get(0) != null) {
            tvLibrary.setText(faceLibraryInfoList.get(0).getLibName());
        }
    }

    /**
     * true hides the nation and area rows.
     */
    public void hideNationAndArea(boolean hide) {
        rlNation.setVisibility(hide ? GONE : VISIBLE);
        rlArea.setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * cardType 0 is no card: the number field is then cleared and closed.
     */
    public void setCardText(String text, int cardType) {
        tvCardType.setText(text);
        etCardId.setEnabled(cardType != 0);
        if (cardType == 0) {
            etCardId.setText("");
        }
    }

    public void setLibraryText(String text) {
        tvLibrary.setText(text);
    }

    public void setNationText(String text) {
        tvNation.setText(text);
    }

    public void setSexText(String text) {
        tvSex.setText(text);
    }

    public void setCountyText(String text) {
        tvCountry.setText(text);
    }

    public void setAreaText(String text) {
        tvArea.setText(text);
    }

    /**
     * "yyyy-MM-dd", or "" when no date was chosen.
     */
    public String getDeploymentBirthText() {
        return tvBirth.getText() == null ? "" : tvBirth.getText().toString();
    }

    /**
     * Shows the photo at path; an empty path shows none.
     */
    public void setImg(String path) {
        if (TextUtils.isEmpty(path)) {
            imgPhoto.setImageDrawable(null);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        imgPhoto.setImageBitmap(bitmap);
    }

    /**
     * Shows or hides the button that clears the photo.
     */
    public void setVisibility(boolean visible) {
        imgClearPhoto.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Empties the form after a deployment.
     */
    public void clearDeploymentInfo() {
        etName.setText("");
        etCardId.setText("");
        etAddress.setText("");
        etCompany.setText("");
        tvBirth.setText("");
        tvSex.setText("");
        tvNation.setText("");
        tvCountry.setText("");
        tvArea.setText("");
        setImg("");
        setVisibility(false);
    }

    public void dismissDialog() {
        if (birthDialog != null && birthDialog.isShowing()) {
            birthDialog.dismiss();
        }
    }

    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changed(s.toString());
        }

        abstract void changed(String text);
    }
}
