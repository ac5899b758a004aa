// Stand-in for the maker's siddur library (not served anywhere): what it needs of its activity.
package com.rustybrick.siddurlib;

import com.rustybrick.network.requests.RequestResult;

public interface SiddurLibHost {
    ActivityModuleSiddurLib getSiddurLibModule();

    void showError(RequestResult error);

    void setLoading(boolean isLoading);

    void setLoading2(boolean isLoading);
}
