// Stand-in for the QQ sign-in SDK (not available here): the listener of business (non sign-in)
// requests.
package com.tencent.qphone.base.util;

import com.tencent.qphone.base.kernel.ActionListener;

public abstract class BusinessActionListener extends ActionListener
{
}
