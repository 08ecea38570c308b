/*
 * Empty fragment with no view or behaviour of its own.
 */
package com.pelmerix.compass.ui.fragments.login;

import androidx.fragment.app.Fragment;

public class LoginBlankFragment extends Fragment {
}
