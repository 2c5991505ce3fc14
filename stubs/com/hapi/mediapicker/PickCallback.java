// Stand-in for the media picker's result callback.
package com.hapi.mediapicker;

import java.util.List;

public interface PickCallback {
    void onSuccess(List<String> paths);

    void onCancel();

    void onPermissonNotGet(String permission);
}
