package com.weldenor.media.base.impl;

import com.weldenor.media.base.ModuleNode;

/**
 * A node that takes packets in and hands packets on, such as a decoder.
 */
public class ModuleBBNode extends ModuleNode<InputBufferData, InputBufferData> {
}
