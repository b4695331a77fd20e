package com.dorrevia.client;

import com.dorrevia.DorreVia;
import com.dorrevia.DorreViaConfig;
import com.dorrevia.GroupStats;
import com.dorrevia.Lang;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The settings screen behind ModMenu's "Configure" button. Edits a copy of the five settings of
 * {@link DorreViaConfig}; saving writes the file and applies it, cancelling leaves both alone.
 */
public class DorreViaConfigScreen extends Screen {

    /** Scare hearts cycle through whole hearts from 0 up to this. */
    private static final int MAX_SCARE_HEARTS = 10;

    private final Screen parent;

    // Los valores editados: la config activa sólo cambia al guardar.
    private boolean shareExperience;
    private boolean announceDeaths;
    private Optional<GroupStats.Stat> sidebar;
    private double scareHearts;
    private String language;

    public DorreViaConfigScreen(Screen parent) {
        super(text("title"));
        this.parent = parent;
        DorreViaConfig config = DorreVia.config();
        this.shareExperience = config.shareExperience();
        this.announceDeaths = config.announceDeaths();
        this.sidebar = config.sidebar();
        this.scareHearts = config.scareHearts();
        this.language = config.language();
    }

    @Override
    protected void init() {
        // The values live in fields, so building the buttons again keeps the edits.
        this.option("share_experience", () -> this.shareExperience = !this.shareExperience,
            () -> onOff(this.shareExperience));
        this.option("announce_deaths", () -> this.announceDeaths = !this.announceDeaths,
            () -> onOff(this.announceDeaths));
        // Ninguna, luego cada estadística en orden, y de vuelta a ninguna.
        this.option("sidebar", () -> {
            int next = this.sidebar.map(stat -> stat.ordinal() + 1).orElse(0);
            GroupStats.Stat[] stats = GroupStats.Stat.values();
            this.sidebar = next < stats.length ? Optional.of(stats[next]) : Optional.empty();
        }, () -> this.sidebar.<Object>map(GroupStats.Stat::id).orElse(text("none")));
        // A fractional value from the file moves up to the next whole heart.
        this.option("scare_hearts",
            () -> this.scareHearts = this.scareHearts >= MAX_SCARE_HEARTS ? 0 : Math.floor(this.scareHearts) + 1,
            () -> Lang.number(DorreVia.config().language(), (float) this.scareHearts));
        this.option("language", () -> this.language =
            Lang.AVAILABLE.get((Lang.AVAILABLE.indexOf(this.language) + 1) % Lang.AVAILABLE.size()),
            () -> this.language);
        this.add(text("save"), button -> {
            DorreViaConfig.write(DorreVia.configFile(), new DorreViaConfig(this.shareExperience,
                this.announceDeaths, this.sidebar, this.scareHearts, this.language));
            // No server here: the sidebar is applied when a server starts or reloads.
            DorreVia.reloadConfig(null);
            this.onClose();
        });
        this.add(text("cancel"), button -> this.onClose());
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parent);
    }

    /** A button showing one setting; pressing it moves the setting on and relabels the button. */
    private void option(String key, Runnable change, Supplier<Object> value) {
        this.add(text(key, value.get()), button -> {
            change.run();
            button.setMessage(text(key, value.get()));
        });
    }

    /** Adds a button below the previous one. */
    private void add(Component message, Button.OnPress onPress) {
        int top = 40 + 24 * this.children().size();
        this.addRenderableWidget(Button.builder(message, onPress).bounds(20, top, 200, 20).build());
    }

    private static Component onOff(boolean value) {
        return text(value ? "on" : "off");
    }

    /** A label of this screen, in the active config's language. */
    private static Component text(String key, Object... args) {
        return Lang.tr(DorreVia.config().language(), "dorrevia.screen." + key, args);
    }
}
