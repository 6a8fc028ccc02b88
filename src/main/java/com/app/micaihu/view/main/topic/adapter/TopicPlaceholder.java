/*
 * An empty package-private class with no fields or methods.
 */
package com.app.micaihu.view.main.topic.adapter;

class TopicPlaceholder
{
}
