package app.ui.inflation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface for creating views during layout inflation.
 */
public interface ViewFactory {
    
    /**
     * Creates a view for the given tag name.
     *
     * @param parent The parent view, or null
     * @param name The name of the view
     * @param context The context to use for creation
     * @param attrs The attribute set to use for creation
     * @return The created view, or null
     */
    @Nullable
    View onCreateView(@Nullable View parent, @NotNull String name, 
                    @NotNull Context context, @Nullable AttributeSet attrs);
}
