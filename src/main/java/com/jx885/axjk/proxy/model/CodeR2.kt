/*
 * Empty subclass that adds no members, so its whole shape comes from BaseJavaResponse.
 */
package com.jx885.axjk.proxy.model

import com.jx885.library.http.response.BaseJavaResponse

class CodeR2 : BaseJavaResponse()
