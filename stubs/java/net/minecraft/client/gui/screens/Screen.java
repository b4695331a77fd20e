// Stand-in for Minecraft (net.minecraft): a screen, its title and widgets (text stands in for drawing).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    private final Component title;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    protected Minecraft minecraft;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return this.title;
    }

    /** Called by {@link Minecraft#setScreen}: the widgets are built again. */
    public final void init(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.widgets.clear();
        this.init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        this.widgets.add(widget);
        return widget;
    }

    public List<? extends AbstractWidget> children() {
        return this.widgets;
    }

    public void onClose() {
        this.minecraft.setScreen(null);
    }
}
