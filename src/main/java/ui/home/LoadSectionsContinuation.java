/*
 * Continuation for HomeViewModel.loadSections. Between suspensions it holds that function's state:
 * the section list, its iterator, the current section, an index and the owning view model. When
 * resumed, invokeSuspend stores the result, sets the sign bit of labelBits, and calls loadSections
 * again with this object, which can read the saved fields back.
 */
package ui.home;

import com.welbera.androidiptv.main.home.HomeViewModel;
import com.welbera.dataprovider.models.Section;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.welbera.androidiptv.main.home.HomeViewModel", f = "HomeViewModel.kt", l = {172, 186}, m = "loadSections")
public final class LoadSectionsContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final HomeViewModel owner;
    public List sections;
    public HomeViewModel viewModel;
    public Iterator sectionIterator;
    public Section section;
    public int index;

    public LoadSectionsContinuation(HomeViewModel homeViewModel, ContinuationImpl completion) {
        super(completion);
        this.owner = homeViewModel;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return HomeViewModel.loadSections(this.owner, this);
    }
}
