/*
 * Implements a one-argument Kotlin function selected by kind, casting its captured receiver and
 * argument in each branch. Kind 0 renders ProgressEvent values on the main fragment's binding, and
 * kind 1 opens the chosen guide program for the captured channel. Other kinds hand a continuation
 * and the captured function to a channel or movie DAO helper.
 */
package app.main2;

import app.binding.HomeBinding;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.welbera.androidiptv.main.guide.GuideFragment;
import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Program;

import app.dataprovider.dao.ChannelDaoImpl;
import app.dataprovider.dao.MovieDao;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;
import kotlin.Unit;

/**
 * One-argument handlers selected by kind: progress display, guide program selection and DAO calls.
 */
public final class FragmentEventHandler implements Function1 {
    public final Object receiver;
    public final int kind;
    public final Object argument;

    public FragmentEventHandler(Object receiver, int kind, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object value) {
        Object receiver = this.receiver;
        Object argument = this.argument;
        switch (kind) {
            case 0:
                KProperty<Object>[] m = MainFragment.propertyRefs;
                // Null values leave the views as they are.
                if (value != null) {
                    ProgressEvent event = (ProgressEvent) value;
                    String message = event.message;
                    HomeBinding binding = (HomeBinding) receiver;
                    View progress = binding.progressView;
                    if (event.show) {
                        binding.messageText.setText(message);
                        progress.setVisibility(View.VISIBLE);
                    } else {
                        // The hide path reports the message as a long toast, which needs the
                        // fragment attached for requireContext.
                        progress.setVisibility(View.GONE);
                        Context ctx = ((MainFragment) argument).requireContext();
                        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                // The invoked value is the selected program; the remaining constant arguments pass
                // through unchanged.
                GuideFragment.openProgram((GuideFragment) receiver, (ChannelResult) argument, (Program) value, true, null, 8);
                return Unit.INSTANCE;
            case 2:
                // The helper's return value is passed back rather than Unit, so the caller
                // receives whatever the DAO call produces.
                return ChannelDaoImpl.handleChannel((ChannelDaoImpl) receiver, (Function2) argument, (Continuation) value);
            default:
                return MovieDao.handleMovie((MovieDao) receiver, (Function2) argument, (Continuation) value);
        }
    }
}
