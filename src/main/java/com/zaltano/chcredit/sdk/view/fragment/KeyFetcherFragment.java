/*
 * Shows a QR-code key fetched through KeyFetcher, together with a logo and an optional commercial
 * image, and reports each outcome to a KeyFetcherViewListener. Callers chain the setters to supply
 * credentials and either room data or a key number, then call requestKey or requestKeyById. The
 * fragment creates one KeyFetcher lazily and registers itself as that fetcher's listener. Results
 * come back through onSuccess or onError, which move onto the main thread, update the views and
 * then notify the view listener. Tapping the QR image or the room button repeats whichever kind of
 * request ran last.
 */
package com.zaltano.chcredit.sdk.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zaltano.chcredit.R;
import com.zaltano.chcredit.sdk.domain.pojo.QRCode;
import com.zaltano.chcredit.sdk.fetcher.KeyFetcher;
import com.zaltano.chcredit.sdk.fetcher.listener.KeyFetcherListener;
import com.zaltano.chcredit.sdk.util.Precondition;
import com.zaltano.chcredit.sdk.util.QRCodeUtils;
import com.zaltano.chcredit.sdk.util.ViewUtil;
import com.zaltano.chcredit.sdk.view.LoadingView;
import com.zaltano.chcredit.sdk.view.listener.KeyFetcherViewListener;
import com.squareup.picasso.Picasso;

public final class KeyFetcherFragment extends Fragment implements LoadingView, KeyFetcherListener {

    private ProgressBar progressBar;
    private ImageView keyDrawable;
    private ImageButton roomName;
    private ImageView keyLogo;
    private ImageView commercial;
    /**
     * Bound to the main looper, so fetcher callbacks can reach the views whatever thread they
     * arrive on.
     */
    private Handler mHandler;
    /**
     * Edge length in pixels of the square QR bitmap, read from R.dimen.size_qr_code in
     * onCreateView.
     */
    private int mQRCodeSize;
    private KeyFetcherViewListener listener;
    private KeyFetcher keyFetcher;
    private String id;
    private String token;
    private String mobile;
    private String communityNo;
    private String buildNo;
    private String floorNo;
    private String roomNo;
    private String startTime;
    private String endTime;
    private String no;
    /**
     * Records which kind of request ran last so the tap handlers can repeat it. It starts as true,
     * so a tap before any request asks by room.
     */
    private boolean isRequestByRoom = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_key, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.key_progress);
        keyDrawable = (ImageView) view.findViewById(R.id.key_drawable);
        // Tapping the visible QR image requests the key again in the last mode. Unlike the room
        // button, it does not call showLoading first.
        keyDrawable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getVisibility() == View.VISIBLE) {
                    if (isRequestByRoom) {
                        requestKey();
                    } else {
                        requestKeyById();
                    }
                }
            }
        });
        roomName = (ImageButton) view.findViewById(R.id.key_room);
        // The room button also repeats the last request, but it shows the spinner first only in
        // room mode.
        roomName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getVisibility() == View.VISIBLE) {
                    if (isRequestByRoom) {
                        showLoading();
                        requestKey();
                    } else {
                        requestKeyById();
                    }
                }
            }
        });
        keyLogo = (ImageView) view.findViewById(R.id.key_logo);
        commercial = (ImageView) view.findViewById(R.id.key_commercial);
        mHandler = new Handler(Looper.getMainLooper());
        mQRCodeSize = getResources().getDimensionPixelSize(R.dimen.size_qr_code);
        return view;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the views keep their layout space and the spinner takes
     * the place of the QR code and logo without the layout shifting.
     */
    @Override
    public void showLoading() {
        keyDrawable.setVisibility(View.INVISIBLE);
        keyLogo.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        keyDrawable.setVisibility(View.VISIBLE);
        keyLogo.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Forwards straight to the view listener on the caller's thread, without the move to the main
     * thread that onError makes.
     */
    @Override
    public void showError(String errorMessage, int errorCode) {
        listener.onError(errorMessage, errorCode);
    }

    /**
     * The fetcher is created only once, with the id and token held at that moment. Later setId or
     * setToken calls do not reach it, so both must be set before the first request.
     */
    public void requestKey() {
        if (keyFetcher == null) {
            keyFetcher = new KeyFetcher(id, token);
            keyFetcher.setCommunityNo(communityNo);
            keyFetcher.setListener(this);
        }

        this.isRequestByRoom = true;
        keyFetcher.get(mobile, buildNo, floorNo, roomNo, startTime, endTime);
    }

    public void requestKeyById() {
        if (keyFetcher == null) {
            keyFetcher = new KeyFetcher(id, token);
            keyFetcher.setCommunityNo(communityNo);
            keyFetcher.setListener(this);
        }

        // Switches the mode so that later taps repeat the lookup by community and key number.
        this.isRequestByRoom = false;
        keyFetcher.getById(communityNo, no);
    }

    public KeyFetcherViewListener getListener() {
        return listener;
    }

    /**
     * Refuses a null listener via Precondition.checkNotNull. Every result callback calls this
     * listener, so set it before any request.
     */
    public KeyFetcherFragment setListener(@NonNull KeyFetcherViewListener listener) {
        Precondition.checkNotNull(listener);

        this.listener = listener;

        return this;
    }

    public String getCommunityNo() {
        return this.communityNo;
    }

    public KeyFetcherFragment setCommunityNo(String communityNo) {
        this.communityNo = communityNo;

        // Pushes the new community value into a fetcher that already exists, so the next request
        // uses it. Before the fetcher exists, requestKey reads the field directly.
        if (this.keyFetcher != null && this.keyFetcher.getCommunityNo() != communityNo) {
            this.keyFetcher.setCommunityNo(communityNo);
        }

        return this;
    }

    public String getBuildNo() {
        return this.buildNo;
    }

    /**
     * Like the other setters, this returns the fragment so calls can be chained. The room fields
     * are read on each requestKey call, so a change affects the next request.
     */
    public KeyFetcherFragment setBuildNo(String buildNo) {
        this.buildNo = buildNo;

        return this;
    }

    public String getFloorNo() {
        return this.floorNo;
    }

    public KeyFetcherFragment setFloorNo(String floorNo) {
        this.floorNo = floorNo;

        return this;
    }

    public String getRoomNo() {
        return this.roomNo;
    }

    public KeyFetcherFragment setRoomNo(String roomNo) {
        this.roomNo = roomNo;

        return this;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public KeyFetcherFragment setStartTime(String startTime) {
        this.startTime = startTime;

        return this;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public KeyFetcherFragment setEndTime(String endTime) {
        this.endTime = endTime;

        return this;
    }

    /**
     * id and token matter only until the fetcher exists, because they go into its constructor.
     */
    public KeyFetcherFragment setId(String id) {
        this.id = id;

        return this;
    }

    public KeyFetcherFragment setToken(String token) {
        this.token = token;

        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public KeyFetcherFragment setMobile(String mobile) {
        this.mobile = mobile;

        return this;
    }

    public String getNo() {
        return no;
    }

    public KeyFetcherFragment setNo(String no) {
        this.no = no;

        return this;
    }

    /**
     * Results may arrive on a worker thread, so all view work is posted to the main looper.
     */
    @Override
    public void onSuccess(final QRCode key) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A fragment that is detached by the time the post runs has no activity. Returning
                // here skips both the view updates and the listener call.
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                // Renders the key data into a square bitmap. For example, a size_qr_code of 300 px
                // gives a 300x300 image.
                Bitmap source = QRCodeUtils.createBitmapFromStr(key.getData(), mQRCodeSize, mQRCodeSize);
                keyDrawable.setImageBitmap(source);
                // Picasso loads the logo asynchronously. The bundled logo shows while it loads and
                // if it fails, and the image is scaled into a size_logo square without cropping.
                Picasso.with(getActivity()).load(key.getLogo())
                        .placeholder(R.drawable.ic_uclbrt_logo)
                        .error(R.drawable.ic_uclbrt_logo)
                        .resizeDimen(R.dimen.size_logo, R.dimen.size_logo).centerInside().into(keyLogo);

                // A null or empty commercial URL hides that image. INVISIBLE keeps its layout
                // space.
                if (TextUtils.isEmpty(key.getCommercial())) {
                    commercial.setVisibility(View.INVISIBLE);
                } else {
                    commercial.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(key.getCommercial())
                            .placeholder(R.drawable.ic_uclbrt_logo)
                            .error(R.drawable.ic_uclbrt_logo)
                            .resizeDimen(R.dimen.size_logo, R.dimen.size_logo).centerInside().into(commercial);
                }

                // The view listener hears about success only after every view has been updated.
                getListener().onSuccess();
            }
        });
    }

    @Override
    public void onError(final String message, final int status) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // After an error, the QR code, logo and spinner all stay hidden, so the user sees
                // neither an old code nor a spinner that never stops.
                keyDrawable.setVisibility(View.INVISIBLE);
                keyLogo.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                getListener().onError(message, status);
            }

        });
    }

}
