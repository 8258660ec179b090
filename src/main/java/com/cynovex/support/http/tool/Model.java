package com.cynovex.support.http.tool;

import com.cynovex.support.http.model.ResponseModel;

/**
 * A reply whose Data nobody reads (address add, edit and delete): the envelope alone.
 */
public class Model extends ResponseModel {
}
