/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.app.micaihu.view.main.topic.adapter;

class Placeholder {
}
