/*
 * Creates each part's page on the part's first shown status and reuses it after that, keeping
 * pages matched to parts by index. The retry callback gets the part index, so the room decides
 * what trying again means.
 */
package com.dradenor.course_ai.service;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ControllerProvider;
import com.dradenor.lib_teaching_course_ai.R;

import java.util.function.IntConsumer;

/**
 * The room's loading page: one page over each part it was given (0 the player, 1 the
 * courseware), laid just above the part in the part's parent. Status 1 shows it loading, 2 failed
 * with a retry button, which hides the page and has the room try that part again; 0 hides it.
 */
public class RoomLoadingServiceImpl extends AbsComponentService implements IRoomLoadingService {
    private final IntConsumer retry;
    private final View[] parts;
    private final View[] pages;

    /**
     * The order of parts fixes the indices, so the player must come first and the courseware
     * second for the part numbers to hold; the array is stored as passed.
     */
    public RoomLoadingServiceImpl(ControllerProvider controllerProvider, IntConsumer retry, View... parts) {
        super(controllerProvider);
        this.retry = retry;
        this.parts = parts;
        this.pages = new View[parts.length];
    }

    @Override
    public void showStatus(int part, int status) {
        // An index outside parts throws ArrayIndexOutOfBoundsException.
        View page = pages[part];
        if (page == null) {
            // Hiding a page that was never made does nothing, so no view is built just to be
            // hidden.
            if (status == 0) {
                return;
            }
            page = View.inflate(controllerProvider.getContext(), R.layout.ai_room_loading, null);
            ViewGroup parent = (ViewGroup) parts[part].getParent();
            // Inserted right after the part so it draws above it; it copies only the part's width
            // and height, not margins or other layout rules. The part must already have a parent.
            parent.addView(page, parent.indexOfChild(parts[part]) + 1, new ViewGroup.LayoutParams(parts[part].getLayoutParams()));
            page.findViewById(R.id.ai_room_loading_retry).setOnClickListener(v -> {
                // The page is hidden before the retry runs, so a retry that fails at once can
                // still show the failed state.
                showStatus(part, 0);
                retry.accept(part);
            });
            pages[part] = page;
        }
        // Each status sets all three visibilities, so moving from 2 to 1 hides the retry button;
        // status 1 shows the page and progress with the button gone.
        page.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        page.findViewById(R.id.ai_room_loading_progress).setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        page.findViewById(R.id.ai_room_loading_retry).setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }
}
